/*
 * Response with a status string and the account's idCuenta String, both read-only and null until
 * deserialized.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class AltaCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String idCuenta;

	public String getStatus() {
		return status;
	}

	public String getIdCuenta() {
		return idCuenta;
	}
}
