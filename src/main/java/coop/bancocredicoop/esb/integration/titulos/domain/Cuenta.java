/*
 * Account identifier made of a Long number, a String type and a Numeric sucursalCuenta. It is
 * read-only and used by ConsultaSaldoCuenta and DetalleMovimiento.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.io.Serializable;

public class Cuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long numeroCuenta;
	private String tipoCuenta;
	private Numeric sucursalCuenta;

	public Long getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public Numeric getSucursalCuenta() {
		return sucursalCuenta;
	}
}
