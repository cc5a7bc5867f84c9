/*
 * Reports a signer validation result as a message and a validity flag.
 */
package coop.bancocredicoop.dto.operator;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ValidacionFirmantesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String mensaje;
	/**
	 * Starts true, so an instance reports valid until setValido(false) is called.
	 */
	private boolean valido = true;

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public boolean isValido() {
		return valido;
	}

	public void setValido(boolean valido) {
		this.valido = valido;
	}
}
