/*
 * Carries three Numeric identifiers, tipoCuenta, sucursal and numeroCuenta, set only through the
 * three-argument constructor; with no getters, they are read only by reflection or serialization.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class CuentaPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric tipoCuenta;
	private Numeric sucursal;
	private Numeric numeroCuenta;

	/**
	 * Leaves all three fields null.
	 */
	public CuentaPlazoFijo() {
	}

	public CuentaPlazoFijo(Numeric tipoCuenta, Numeric sucursal, Numeric numeroCuenta) {
		this.tipoCuenta = tipoCuenta;
		this.sucursal = sucursal;
		this.numeroCuenta = numeroCuenta;
	}
}
