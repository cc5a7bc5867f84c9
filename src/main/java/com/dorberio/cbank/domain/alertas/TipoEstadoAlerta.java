/*
 * Persistent alert state type with a generated id, a Long business key and a description. All
 * fields are null until set.
 */
package com.dorberio.cbank.domain.alertas;

import coop.bancocredicoop.common.data.Persistible;

public class TipoEstadoAlerta implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long businessPK;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
