/*
 * Persistible record with a Long id, a second String identifier and a description, set and read
 * through accessors that apply no checks.
 */
package com.dorberio.cbank.domain.product.cuentas;

import coop.bancocredicoop.common.data.Persistible;

public class RechazoChequeCausa implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A String key kept apart from the Long id; nothing in this class links the two or requires
	 * either.
	 */
	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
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
