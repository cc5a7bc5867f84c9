/*
 * Carries only an idAdhesionBotonPago Long, on top of the visitor accept contract and
 * DataTransferObject typing.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefTodoPagoAdhesionBotonPagoDTO extends VisitableTefDTO, DataTransferObject {
	
	public Long getIdAdhesionBotonPago();
	public void setIdAdhesionBotonPago(Long idAdhesionBotonPago);

}
