package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO that is also a DataTransferObject. It holds codes alongside their
 * display descriptions: codigoEmpresa with descripcionEmpresa, codigoRubro with descripcionRubro,
 * concepto with descripcionConcepto and tipoPago with descripcionTipoPago.
 */
public interface VisitableTefAdhesionDebitoAutoDTO extends VisitableTefDTO, DataTransferObject {
	
	public String getCodigoEmpresa();

	public void setCodigoEmpresa(String codigoEmpresa);

	public String getCodigoIdentificacion();

	public void setCodigoIdentificacion(String codigoIdentificacion);

	/**
	 * codigoRubro and concepto are boxed Longs while codigoEmpresa is a String. Each description
	 * is set through its own setter, and nothing keeps it in step with its code.
	 */
	public Long getCodigoRubro();

	public void setCodigoRubro(Long codigoRubro);

	public Long getConcepto();

	public void setConcepto(Long concepto);

	public Long getOperatorId();

	public void setOperatorId(Long operatorId);

	public String getTipoPago();

	public void setTipoPago(String tipoPago);

	public String getDescripcionEmpresa();

	public void setDescripcionEmpresa(String descripcionEmpresa);

	public String getDescripcionRubro();

	public void setDescripcionRubro(String descripcionRubro);

	public String getDescripcionTipoPago();

	public void setDescripcionTipoPago(String descripcionTipoPago);

	public String getDescripcionConcepto();

	public void setDescripcionConcepto(String descripcionConcepto);

	public String getSigla();

	public void setSigla(String sigla);

}
