/*
 * Holds a return code, an error flag and a message. Each is set on its own, so a response can have
 * error true with any code, or false with a message.
 */
package coop.bancocredicoop.dto.rdoc;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Outcome of a call to another system's service.
 */
public class ServiceResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoRetorno;
	/**
	 * Primitive, so an unset response reports no error.
	 */
	private boolean error;
	private String mensaje;

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
}
