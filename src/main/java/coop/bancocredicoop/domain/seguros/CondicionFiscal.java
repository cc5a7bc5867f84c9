package coop.bancocredicoop.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

/**
 * Entidad que representa una condicion fiscal de una persona.
 */
public class CondicionFiscal implements Serializable, Persistible {
	/**
	 * Three independent codes for the same fiscal condition; nothing here keeps them consistent
	 * with one another.
	 */
	private String t24Code;
	private String segurcoopCode;
	private String description;

	
	/**
	 * @return the code
	 */
	public String getT24Code() {
		return t24Code;
	}
	
	/**
	 * @param code the code to set
	 */
	public void setT24Code(String code) {
		// The parameter is named code but sets t24Code.
		this.t24Code = code;
	}

	/**
	 * @return the segurcoopCode
	 */
	public String getSegurcoopCode() {
		return segurcoopCode;
	}

	/**
	 * @param segurcoopCode the segurcoopCode to set
	 */
	public void setSegurcoopCode(String segurcoopCode) {
		this.segurcoopCode = segurcoopCode;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
