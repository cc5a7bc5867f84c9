/*
 * Holds one allowed account type as a String, read through its getter; no code here sets it.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser;

import java.io.Serializable;

public class TipoCuentaPermitido implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo;

	public String getTipo() {
		return tipo;
	}
}
