/*
 * Holds a payment for shipped goods as a visitable TEF also usable as a DataTransferObject: an id,
 * status, currency, a count, the amount, a separate amount to transfer, an instance string and the
 * beneficiary.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoMercaderiaEmbarcadaDTO extends VisitableTefDTO, DataTransferObject  {
	
	public Long getPmeId();
	public void setPmeId(Long pmeId);
	
	public String getEstado();
	 public void setEstado(String estado);
	 
	 public String getMoneda();
	 public void setMoneda(String moneda);
	 
	 public Integer getCantidad();
	 public void setCantidad(Integer cantidad);
	 
	 public Double getAmount();
	 public void setAmount(Double amount);

	 /**
	  * getMontoTransferir is its own settable Double, and this contract does not derive it from
	  * getAmount.
	  */
	 public Double getMontoTransferir();
	 public void setMontoTransferir(Double montoTransferir);
	 
	 public String getInstancia();
	 public void setInstancia(String instancia);

	 public String getBeneficiario();	 
	 public void setBeneficiario(String investorAlias);
}
