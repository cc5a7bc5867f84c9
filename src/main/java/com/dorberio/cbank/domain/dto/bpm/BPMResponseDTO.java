/*
 * Serializable result holder with a return code, an error flag and a message, each set on its own.
 */
package com.dorberio.cbank.domain.dto.bpm;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BPMResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoRetorno;

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	/**
	 * Primitive boolean, so it reads false until setError(true); its getter is named getError, not
	 * isError.
	 */
	private boolean error;

	public boolean getError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	private String mensaje;

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
}
