/*
 * Serializable phone number split into three Integer parts, read-only and never assigned here.
 * Each getter may return null, and being numbers, the parts cannot keep leading zeros: 011 reads
 * back as 11.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import java.io.Serializable;

public class Telefono implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codArea;
	private Integer numero;
	private Integer prefijo;

	public Integer getCodArea() {
		return codArea;
	}

	public Integer getNumero() {
		return numero;
	}

	public Integer getPrefijo() {
		return prefijo;
	}
}
