/*
 * Read-only description of one CBU entry: its mark, account type and currency, account number, CBU
 * number, acreditación type, bank, state and a puedeEditar flag.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class CuentaCBUBilleteraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String marcaCBU;
	private String tipoCuenta;
	private String monedaCuenta;
	/**
	 * numeroCuenta is a boxed Integer while numeroCBU is a String; an absent number reads as null,
	 * and unboxing it then throws NullPointerException.
	 */
	private Integer numeroCuenta;
	private String numeroCBU;
	private String tipoAcreditacion;
	private String bancoCBU;
	private String estadoCBU;
	private String puedeEditar;

	public String getMarcaCBU() {
		return marcaCBU;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	public Integer getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getNumeroCBU() {
		return numeroCBU;
	}

	public String getTipoAcreditacion() {
		return tipoAcreditacion;
	}

	public String getBancoCBU() {
		return bancoCBU;
	}

	public String getEstadoCBU() {
		return estadoCBU;
	}

	public String getPuedeEditar() {
		return puedeEditar;
	}
}
