/*
 * Holds a limit identifier and its description as two strings, with only getters and setters and
 * no defaults, so both start as null.
 */
package com.dorberio.cbank.domain.dto.limites;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class LimiteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
	private String idLimite;
	private String descripcion;
	
	public String getIdLimite() {
		return idLimite;
	}
	public void setIdLimite(String idLimite) {
		this.idLimite = idLimite;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	
}
