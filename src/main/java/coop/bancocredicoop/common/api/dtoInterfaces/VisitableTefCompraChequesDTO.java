package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO that is also a DataTransferObject, describing one cheque: bank, branch,
 * account and cheque number, plus amount, due date, operation ids and rate.
 */
public interface VisitableTefCompraChequesDTO extends VisitableTefDTO, DataTransferObject{
	public String getBanco();

	public void setBanco(String banco);

	public String getSucursal();

	public void setSucursal(String sucursal);

	public String getCuenta();

	public void setCuenta(String cuenta);

	public String getNroCheque();

	public void setNroCheque(String nroCheque);

	/**
	 * Only importe is numeric. fechaVto and tasa are Strings, so this interface leaves date and
	 * rate format and parsing to implementers and callers.
	 */
	public Double getImporte();

	public void setImporte(Double importe);

	public String getFechaVto();

	public void setFechaVto(String fechaVto);

	public String getNroOperacion();

	public void setNroOperacion(String nroOperacion);

	public String getIdOperCheque();

	public void setIdOperCheque(String idOperCheque);

	public String getTasa();
	
	public void setTasa(String tasa);
}
