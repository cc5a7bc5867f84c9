/*
 * Mutable holder of Long numero, Integer digitoVerificador, a nested Sucursal and a TipoCuenta,
 * with a getter and a setter for each of the four fields, so it can be built and read in place.
 * Nothing checks digitoVerificador against numero; each setter stores its value as given.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import coop.bancocredicoop.esb.integration.cuenta.TipoCuenta;

import java.io.Serializable;

/** A Crecer XXI account: branch, type, number and check digit. */
public class Cuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long numero;
	private Integer digitoVerificador;
	/**
	 * Nested object rather than a plain number: reading its value takes getSucursal().getNumero(),
	 * and getSucursal() is null until set.
	 */
	private Sucursal sucursal;
	private TipoCuenta tipoCuenta;

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public Integer getDigitoVerificador() {
		return digitoVerificador;
	}

	public void setDigitoVerificador(Integer digitoVerificador) {
		this.digitoVerificador = digitoVerificador;
	}

	public Sucursal getSucursal() {
		return sucursal;
	}

	public void setSucursal(Sucursal sucursal) {
		this.sucursal = sucursal;
	}

	public TipoCuenta getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(TipoCuenta tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	/** The branch of a Crecer XXI account. */
	public static class Sucursal implements Serializable {

		private static final long serialVersionUID = 1L;

		private Integer numero;

		public Integer getNumero() {
			return numero;
		}

		public void setNumero(Integer numero) {
			this.numero = numero;
		}
	}
}
