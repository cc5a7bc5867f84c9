/*
 * Pairs a Long idRango with a nombre; RubroDTO has the same shape.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RangoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so the id can be null until set.
	 */
	private Long idRango;

	public Long getIdRango() {
		return idRango;
	}

	public void setIdRango(Long idRango) {
		this.idRango = idRango;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
