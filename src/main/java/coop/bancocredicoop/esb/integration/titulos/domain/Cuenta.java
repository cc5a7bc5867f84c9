package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;

public class Cuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long numeroCuenta;
	private String tipoCuenta;
	private Long sucursalCuenta;

	public Long getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public Long getSucursalCuenta() {
		return sucursalCuenta;
	}
}
