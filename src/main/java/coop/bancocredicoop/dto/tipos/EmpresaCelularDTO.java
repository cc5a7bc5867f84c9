/*
 * Describes a mobile company entry with its id, description, a codigoT24 code and the id of a
 * linked segundoFactorCel record.
 */
package coop.bancocredicoop.dto.tipos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EmpresaCelularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoT24;
	private String descripcion;
	private Long id;
	/**
	 * Held as a bare Long id rather than an object reference; null means no link is set.
	 */
	private Long segundoFactorCelId;

	public String getCodigoT24() {
		return codigoT24;
	}

	public void setCodigoT24(String codigoT24) {
		this.codigoT24 = codigoT24;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSegundoFactorCelId() {
		return segundoFactorCelId;
	}

	public void setSegundoFactorCelId(Long segundoFactorCelId) {
		this.segundoFactorCelId = segundoFactorCelId;
	}
}
