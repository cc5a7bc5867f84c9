/*
 * Holds one securities balance line: two codes, a coupon, the species name, nominal, residual and
 * estimated values and a concept. The constructor sets all eight fields at once, and each field
 * has a getter and setter for later reads or changes. No value is checked or derived from another.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SaldoCuentaTitulosDTO implements DataTransferObject {

	private String codigoCV;
	private String codigoMAE;
	private String cupon;
	private String nombreEspecie;
	/**
	 * Primitive doubles, so they default to 0.0 and cannot be null.
	 */
	private double valorNominal;
	private double valorResidual;
	private double valorEstimado;
	private String concepto;

	/**
	 * Being the only constructor, it replaces the implicit no-argument one, so callers must supply
	 * all eight values in this order.
	 */
	public SaldoCuentaTitulosDTO(String codigoCV, String codigoMAE,
			String cupon, String nombreEspecie, double valorNominal,
			double valorResidual, double valorEstimado, String concepto) {
		// Calls the Object constructor, since the class extends no other class.
		super();
		this.codigoCV = codigoCV;
		this.codigoMAE = codigoMAE;
		this.cupon = cupon;
		this.nombreEspecie = nombreEspecie;
		this.valorNominal = valorNominal;
		this.valorResidual = valorResidual;
		this.valorEstimado = valorEstimado;
		this.concepto = concepto;
	}
	
	/**
	 * @return the codigoCV
	 */
	public String getCodigoCV() {
		return codigoCV;
	}
	/**
	 * @param codigoCV the codigoCV to set
	 */
	public void setCodigoCV(String codigoCV) {
		this.codigoCV = codigoCV;
	}
	/**
	 * @return the codigoMAE
	 */
	public String getCodigoMAE() {
		return codigoMAE;
	}
	/**
	 * @param codigoVAE the codigoMAE to set
	 */
	public void setCodigoMAE(String codigoVAE) {
		// Stores the argument into codigoMAE whatever the parameter is called.
		this.codigoMAE = codigoVAE;
	}

	/**
	 * @return the cupon
	 */
	public String getCupon() {
		return cupon;
	}

	/**
	 * @param cupon the cupon to set
	 */
	public void setCupon(String cupon) {
		this.cupon = cupon;
	}

	public double getValorNominal() {
		return valorNominal;
	}

	public void setValorNominal(double valorNominal) {
		this.valorNominal = valorNominal;
	}

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public void setNombreEspecie(String nombreEspecie) {
		this.nombreEspecie = nombreEspecie;
	}

	public double getValorResidual() {
		return valorResidual;
	}

	public void setValorResidual(double valorResidual) {
		this.valorResidual = valorResidual;
	}

	public double getValorEstimado() {
		return valorEstimado;
	}

	public void setValorEstimado(double valorEstimado) {
		this.valorEstimado = valorEstimado;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

}
