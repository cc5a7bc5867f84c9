/*
 * Carries the data of one debin operation as a TEF transfer object: its identifier, an action code
 * with its description, creation and expiry dates, a concept, the seller's holder name and CUIT,
 * and a free description. Callers fill it through the setters. accept hands the object to a
 * TefVisitor, and audit flattens the same fields into a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebinDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;

public class TefDebinDTO extends TefDTO implements VisitableTefDebinDTO {
	
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String idDebin;
	private String codAccion;
	private String accionDescripcion;
	/**
	 * Both Date fields keep the caller's reference as given, and neither the setters nor the
	 * getters copy it. Mutating that Date elsewhere therefore also changes what this object and
	 * its audit map report.
	 */
	private Date fechaCreacionDebin;
	private Date fechaExpiracionDebin;
	private String concepto;
	private String titularVendedor;
	private String cuitVendedor;
	private String descripcion;

	public String getIdDebin() {
		return idDebin;
	}

	public void setIdDebin(String idDebin) {
		this.idDebin = idDebin;
	}

	
	public String getCodAccion() {
		return codAccion;
	}

	public void setCodAccion(String codAccion) {
		this.codAccion = codAccion;
	}

	
	public String getAccionDescripcion() {
		return accionDescripcion;
	}

	public void setAccionDescripcion(String accionDescripcion) {
		this.accionDescripcion = accionDescripcion;
	}

	
	public Date getFechaCreacionDebin() {
		return fechaCreacionDebin;
	}

	public void setFechaCreacionDebin(Date fechaCreacionDebin) {
		this.fechaCreacionDebin = fechaCreacionDebin;
	}

	public Date getFechaExpiracionDebin() {
		return fechaExpiracionDebin;
	}

	public void setFechaExpiracionDebin(Date fechaExpiracionDebin) {
		this.fechaExpiracionDebin = fechaExpiracionDebin;
	}

	
	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	
	public String getTitularVendedor() {
		return titularVendedor;
	}

	public void setTitularVendedor(String titularVendedor) {
		this.titularVendedor = titularVendedor;
	}

	
	public String getCuitVendedor() {
		return cuitVendedor;
	}

	public void setCuitVendedor(String cuitVendedor) {
		this.cuitVendedor = cuitVendedor;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public Map audit() {
		final Map loggerMap = CollectionFactory.createMap();
    	loggerMap.put("idDebin", idDebin);
    	loggerMap.put("codAccion", codAccion);
    	loggerMap.put("accionDescripcion", accionDescripcion);
    	loggerMap.put("fechaCreacionDebin", fechaCreacionDebin);
    	loggerMap.put("fechaExpiracionDebin", fechaExpiracionDebin);
    	loggerMap.put("concepto", concepto);
    	loggerMap.put("titularVendedor", titularVendedor);
    	loggerMap.put("cuitVendedor", cuitVendedor);
    	loggerMap.put("descripcion", descripcion);
    	return loggerMap;
	    
	}

}
