/*
 * Persistible record pairing a small numeric id with a description, exposed only through plain
 * getters and setters without checks.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

public class PmeOportunidad implements Persistible {

	/**
	 * A Short, so ids are limited to -32768..32767, and null is possible.
	 */
	private Short id;

	public Short getId() {
		return id;
	}

	public void setId(Short id) {
		this.id = id;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
