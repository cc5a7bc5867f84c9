/*
 * Wraps one int code. As a primitive it reads 0 when never set, which cannot be told apart from a
 * real 0.
 */
package coop.bancocredicoop.esb.integration.cuenta;

import java.io.Serializable;

public class TipoCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The account type's numeric code. */
	private int entero;

	public int getEntero() {
		return entero;
	}

	public void setEntero(int entero) {
		this.entero = entero;
	}
}
