/*
 * Serializable holder of one address string; the class never assigns it, so getAddress returns
 * null unless deserialization fills it.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import java.io.Serializable;

public class Mail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;

	public String getAddress() {
		return address;
	}
}
