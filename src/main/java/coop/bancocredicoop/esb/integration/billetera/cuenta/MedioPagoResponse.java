/*
 * Response holding a single status string, exposed through one getter and null until filled.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class MedioPagoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;

	public String getStatus() {
		return status;
	}
}
