/*
 * Bundles three error strings, idError, codError and detalle, with no checks or defaults; each is
 * null until set.
 */
package com.dorberio.cbank.domain.dto.diferidos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ErrorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from codError; the two strings are set independently and neither is derived from
	 * the other.
	 */
	private String idError;

	public String getIdError() {
		return idError;
	}

	public void setIdError(String idError) {
		this.idError = idError;
	}

	private String detalle;

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	private String codError;

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}
}
