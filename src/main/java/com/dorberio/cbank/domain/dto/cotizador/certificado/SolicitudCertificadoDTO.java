/*
 * Serializable request with a ramo string and an operacion number.
 */
package com.dorberio.cbank.domain.dto.cotizador.certificado;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolicitudCertificadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String ramo;

	public String getRamo() {
		return ramo;
	}

	public void setRamo(String ramo) {
		this.ramo = ramo;
	}

	/**
	 * A Long, so it stays null when unset rather than reading as 0.
	 */
	private Long operacion;

	public Long getOperacion() {
		return operacion;
	}

	public void setOperacion(Long operacion) {
		this.operacion = operacion;
	}
}
