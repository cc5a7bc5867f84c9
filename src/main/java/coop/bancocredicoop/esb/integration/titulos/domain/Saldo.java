/*
 * Serializable holder for one security balance row, with codes, coupon, name, three Double
 * amounts, a concept, a currency and a unit-share value, all exposed only through getters.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;

public class Saldo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No constructor or setter in this class assigns these fields, so a new instance has every
	 * field null; Java deserialization is one way they receive values.
	 */
	private String codigoCV;
	private String codigoMae;
	private String cupon;
	private String nombreEspecie;
	/**
	 * Boxed Double rather than double, so an absent amount reads as null, not 0.0, and callers
	 * must check before unboxing.
	 */
	private Double valorNominal;
	private Double valorResidual;
	private Double valorEstimado;
	private String concepto;
	private String moneda;
	private Double valorCuotaParte;

	public String getCodigoCV() {
		return codigoCV;
	}

	public String getCodigoMae() {
		return codigoMae;
	}

	public String getCupon() {
		return cupon;
	}

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public Double getValorNominal() {
		return valorNominal;
	}

	public Double getValorResidual() {
		return valorResidual;
	}

	public Double getValorEstimado() {
		return valorEstimado;
	}

	public String getConcepto() {
		return concepto;
	}

	public String getMoneda() {
		return moneda;
	}

	public Double getValorCuotaParte() {
		return valorCuotaParte;
	}
}
