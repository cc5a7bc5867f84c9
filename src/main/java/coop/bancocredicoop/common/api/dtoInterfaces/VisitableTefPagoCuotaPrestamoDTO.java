/*
 * Carries a loan instalment payment TEF that is also a DataTransferObject: the CAI operation
 * number, the due-date number as a Long, and the instalment amount as a String.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoCuotaPrestamoDTO extends VisitableTefDTO,
		DataTransferObject {

	public String getNroOperacionCAI();

	public void setNroOperacionCAI(String nrOperacionCAI);

	public Long getNroVencimiento();

	public void setNroVencimiento(Long nroVencimiento);

	public String getMontoCuota();

	public void setMontoCuota(String montoCuota);

}
