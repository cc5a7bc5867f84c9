/*
 * Persistible record with a Long id, a description and a codigo, behind plain accessors with no
 * checks.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;

public class EstadoTarjetaPrecargada implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * A String, so a code like "01" keeps its leading zero.
	 */
	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
