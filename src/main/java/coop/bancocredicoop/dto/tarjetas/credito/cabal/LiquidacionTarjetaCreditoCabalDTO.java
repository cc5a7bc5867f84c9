/*
 * Holds one card statement: closing and due dates, balances and minimum payments in pesos and in
 * dollars, and a statement identifier kept as text. It is a plain bean and computes nothing, so
 * each value is returned as it was set.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class LiquidacionTarjetaCreditoCabalDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The explicit null is the same as Java's default for fields; both dates are null until set.
	 */
	private Date fechaCierre = null;
	private Date fechaVencimiento = null;
	/**
	 * These two fields start with a capital letter. Their setters therefore write SaldoPesos =
	 * saldoPesos without this., because the parameter's lowercase name does not hide the field.
	 * Renaming either the field or the parameter to match the other would turn that assignment
	 * into self-assignment.
	 */
	private Double SaldoPesos;
	private Double SaldoDolares;
	private Double pagoMinimoPesos;
	private Double pagoMinimoDolares;
	private String liquidacion;	

	public Date getFechaCierre() {
		return fechaCierre;
	}
	public void setFechaCierre(Date fechaCierre) {
		this.fechaCierre = fechaCierre;
	}
	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public Double getSaldoPesos() {
		return SaldoPesos;
	}
	public void setSaldoPesos(Double saldoPesos) {
		SaldoPesos = saldoPesos;
	}
	public Double getSaldoDolares() {
		return SaldoDolares;
	}
	public void setSaldoDolares(Double saldoDolares) {
		SaldoDolares = saldoDolares;
	}
	public Double getPagoMinimoPesos() {
		return pagoMinimoPesos;
	}
	public void setPagoMinimoPesos(Double pagoMinimoPesos) {
		this.pagoMinimoPesos = pagoMinimoPesos;
	}
	public Double getPagoMinimoDolares() {
		return pagoMinimoDolares;
	}
	public void setPagoMinimoDolares(Double pagoMinimoDolares) {
		this.pagoMinimoDolares = pagoMinimoDolares;
	}
	/**
	 * @return the liquidacion
	 */
	public String getLiquidacion() {
		return liquidacion;
	}
	/**
	 * @param liquidacion the liquidacion to set
	 */
	public void setLiquidacion(String liquidacion) {
		this.liquidacion = liquidacion;
	}
	
	
	
}
