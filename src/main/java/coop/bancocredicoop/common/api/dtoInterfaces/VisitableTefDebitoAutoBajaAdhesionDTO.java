/*
 * Describes the data for dropping an automatic-debit adhesion as a visitable TEF that is also a
 * DataTransferObject. It holds the company and identification codes, the rubro and concepto codes,
 * the operator id, descriptive texts for company, rubro and concepto, and a sigla.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO Interface del TEF debito automatico de servicios, que se baja. Se desadhiere a un servicio.
 * 
 */
public interface VisitableTefDebitoAutoBajaAdhesionDTO extends VisitableTefDTO, DataTransferObject {
	public String getCodigoEmpresa();
	public void setCodigoEmpresa(String codigoEmpresa);
	
	public String getCodigoIdentificacion();
	public void setCodigoIdentificacion(String codigoIdentificacion);
	
	public Long getCodigoRubro();
	public void setCodigoRubro(Long codigoRubro);
	
	/**
	 * getConcepto here returns a Long, while the DEBIN contract's getConcepto returns a String.
	 * Because of the clashing return types, one class cannot implement both interfaces.
	 */
	public Long getConcepto();
	public void setConcepto(Long concepto);
	
	public Long getOperatorId();
	public void setOperatorId(Long id);
	
	public String getDescripcionEmpresa();
	public void setDescripcionEmpresa(String descripcionEmpresa);
	
	public String getDescripcionRubro();
	public void setDescripcionRubro(String descripcionRubro);
	
	public String getDescripcionConcepto();
	public void setDescripcionConcepto(String descripcionConcepto);
	
	public String getSigla();
	public void setSigla(String sigla);
}
