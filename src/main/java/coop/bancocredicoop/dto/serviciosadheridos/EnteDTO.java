/*
 * Holds one entity entry: a code, a key, a description, a conBase flag and a JSON string, with
 * accessors and a reflective toString that lists all five.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EnteDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;

	private String codigoEnte;
	private String clave;
	private String descripcion;
	private boolean conBase;
	/**
	 * Stored as given; nothing here parses it or checks that it is valid JSON.
	 */
	private String jsonString;

	public EnteDTO() {
		
	}

	public String getCodigoEnte() {
		return codigoEnte;
	}

	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public boolean isConBase() {
		return conBase;
	}

	public void setConBase(boolean conBase) {
		this.conBase = conBase;
	}

	/**
	 * Sets only code, description and conBase, so clave and jsonString stay null until their
	 * setters run. The no-argument constructor leaves all five fields unset.
	 */
	public EnteDTO(String codigoEnte, String descripcion, boolean conBase) {
		super();
		this.codigoEnte = codigoEnte;
		this.descripcion = descripcion;
		this.conBase = conBase;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
	
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	
	
}
