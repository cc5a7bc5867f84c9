/*
 * Read-only pair of a Cuenta and a string aliasCBU, each null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import java.io.Serializable;

public class ClarifDeCuentasResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Cuenta cuenta;
	private String aliasCBU;

	public Cuenta getCuenta() {
		return cuenta;
	}

	public String getAliasCBU() {
		return aliasCBU;
	}
}
