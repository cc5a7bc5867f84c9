/*
 * Serializable pair of an idFirmante Long and a nombre string, built empty or from both values at
 * once.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class FirmanteDTO implements DataTransferObject {

	/**
	 * A Long, so it is null after the no-argument constructor until setIdFirmante runs.
	 */
	private Long idFirmante;

	public FirmanteDTO() {
	}

	public FirmanteDTO(Long idFirmante, String nombre) {
		this.idFirmante = idFirmante;
		this.nombre = nombre;
	}

	public Long getIdFirmante() {
		return idFirmante;
	}

	public void setIdFirmante(Long idFirmante) {
		this.idFirmante = idFirmante;
	}

	private static final long serialVersionUID = 1L;

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
