/*
 * Serializable data carrier for one account: its type, branch, number, balance and a reported
 * date. Fields are filled one by one through the setters, and nothing checks them or ties them
 * together.
 */
package com.dorberio.cbank.domain.plazofijo;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaPasivaDTO implements DataTransferObject {

	/**
	 * Fixed at 1, so serialized forms stay compatible only while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	private String tipoCuenta;

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	private String sucursal;

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	private String numeroCuenta;

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	/**
	 * Primitive double, so an unset balance reads as 0.0, not null, and cannot be told apart from
	 * a real zero.
	 */
	private double saldoCuenta;

	public double getSaldoCuenta() {
		return saldoCuenta;
	}

	public void setSaldoCuenta(double saldoCuenta) {
		this.saldoCuenta = saldoCuenta;
	}

	/**
	 * The setter keeps the caller's Date instance, so later changes to that object show through
	 * here.
	 */
	private Date fechaInformada;

	public Date getFechaInformada() {
		return fechaInformada;
	}

	public void setFechaInformada(Date fechaInformada) {
		this.fechaInformada = fechaInformada;
	}
}
