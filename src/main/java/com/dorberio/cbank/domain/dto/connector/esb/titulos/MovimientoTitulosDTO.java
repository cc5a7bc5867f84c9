/*
 * Extends MovCtaComitenteDTO with a coupon, residual and nominal values and a concept, each set
 * and read through plain accessors.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

public class MovimientoTitulosDTO extends MovCtaComitenteDTO {

	private String cupon;
	/**
	 * Primitive doubles default to 0.0, so an unset value cannot be told apart from a real zero.
	 */
	private double valorResidual;
	private double ValorNominal;
	private String concepto;
		
	public String getCupon() {
		return cupon;
	}
	public void setCupon(String cupon) {
		this.cupon = cupon;
	}
	public double getValorResidual() {
		return valorResidual;
	}
	public void setValorResidual(double valorResidual) {
		this.valorResidual = valorResidual;
	}
	public double getValorNominal() {
		return ValorNominal;
	}
	public void setValorNominal(double valorNominal) {
		// The field name starts with an uppercase letter and differs from the parameter, so the
		// assignment needs no this prefix.
		ValorNominal = valorNominal;

	}
	/**
	 * @return the concepto
	 */
	public String getConcepto() {
		return concepto;
	}
	/**
	 * @param concepto the concepto to set
	 */
	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}
	
	
	
}
