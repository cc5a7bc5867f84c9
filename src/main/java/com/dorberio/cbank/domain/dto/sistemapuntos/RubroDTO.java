/*
 * Pairs a Long idRubro with a nombre, the same shape as RangoDTO.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RubroDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long: null until setIdRubro is called.
	 */
	private Long idRubro;

	public Long getIdRubro() {
		return idRubro;
	}

	public void setIdRubro(Long idRubro) {
		this.idRubro = idRubro;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
