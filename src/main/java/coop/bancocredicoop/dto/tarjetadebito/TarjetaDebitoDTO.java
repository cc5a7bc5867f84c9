/*
 * Holds a debit card number with its current withdrawal and purchase limits and its current class,
 * and can return the number masked for display.
 */
package coop.bancocredicoop.dto.tarjetadebito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.StringUtils;

public class TarjetaDebitoDTO implements DataTransferObject{

	/**
	 * These fields are package-private, not private, so code in the same package can read them
	 * directly.
	 */
	String numeroTarjetaDebito;
	Double limiteRetiroActual;
	Double limiteCompraActual;
	String claseTarjetaActual;

	private static final long serialVersionUID = -8171601801632026877L;

	public String getNumeroTarjetaDebito() {
		return numeroTarjetaDebito;
	}

	public void setNumeroTarjetaDebito(String numeroTarjetaDebito) {
		this.numeroTarjetaDebito = numeroTarjetaDebito;
	}

	public Double getLimiteRetiroActual() {
		return limiteRetiroActual;
	}

	public void setLimiteRetiroActual(Double limiteRetiroActual) {
		this.limiteRetiroActual = limiteRetiroActual;
	}

	public Double getLimiteCompraActual() {
		return limiteCompraActual;
	}

	public void setLimiteCompraActual(Double limiteCompraActual) {
		this.limiteCompraActual = limiteCompraActual;
	}

	/**
	 * Exposes the field claseTarjetaActual under the bean property name claseTarjeta.
	 */
	public String getClaseTarjeta() {
		return claseTarjetaActual;
	}

	public void setClaseTarjeta(String claseTarjetaActual) {
		this.claseTarjetaActual = claseTarjetaActual;
	}

	/**
	 * Keeps the last four characters and left-pads them with X to the full length, so
	 * 1234567812345678 becomes XXXXXXXXXXXX5678. The number must be set and at least four
	 * characters long, or substring and length throw.
	 */
	public String getNumeroTarjetaDebitoEnmascarada() {
		String ultimosDigitos = this.numeroTarjetaDebito.substring(
				this.numeroTarjetaDebito.length() - 4, this.numeroTarjetaDebito
						.length());
		return StringUtils.leftPad(ultimosDigitos, this.numeroTarjetaDebito
				.length(), "X");
	}
}
