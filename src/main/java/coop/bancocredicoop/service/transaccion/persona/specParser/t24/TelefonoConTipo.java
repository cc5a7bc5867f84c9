/*
 * Pairs a free-text phone type with a nested Telefono. The class assigns neither field, so both
 * getters may return null and callers must check before reaching into the Telefono.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import java.io.Serializable;

public class TelefonoConTipo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoTelefono;
	private Telefono telefono;

	public String getTipoTelefono() {
		return tipoTelefono;
	}

	public Telefono getTelefono() {
		return telefono;
	}
}
