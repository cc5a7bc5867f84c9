/*
 * Carries a cheque-issuing TEF's batch number, up to three signers given as CUIT strings, and the
 * cheque count, on top of the visitable TEF and DataTransferObject contracts.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefEmisionChequesDTO extends VisitableTefDTO,DataTransferObject {

	public String getNroLote();
	public void setNroLote(String nroLote);
	
	public String getFirmante1();
	public void setFirmante1(String cuit);

	public String getFirmante2();
	public void setFirmante2(String cuit);

	public String getFirmante3();
	public void setFirmante3(String cuit);

	public Integer getCantCheques();
	public void setCantCheques(Integer cantCheques);
	
}
