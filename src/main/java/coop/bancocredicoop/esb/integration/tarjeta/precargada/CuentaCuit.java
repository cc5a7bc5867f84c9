/*
 * Read-only record of two Strings and two Numerics. It has no setters, so its values arrive only
 * through reflection or deserialization, and each getter returns null for a value that never
 * arrived.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class CuentaCuit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String causacta;
	private Numeric nrocuit;
	private Numeric nrocuenta;
	private String nombrecta;

	public String getCausacta() {
		return causacta;
	}

	public Numeric getNrocuit() {
		return nrocuit;
	}

	public Numeric getNrocuenta() {
		return nrocuenta;
	}

	public String getNombrecta() {
		return nombrecta;
	}
}
