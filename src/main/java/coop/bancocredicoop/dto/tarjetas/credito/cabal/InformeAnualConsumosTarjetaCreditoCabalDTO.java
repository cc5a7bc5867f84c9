/*
 * Holds one row of an annual spending report: currency, period, limit, purchase count, instalment
 * amount, payments, interest, balance and minimum payment. Each field is returned exactly as it
 * was set.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class InformeAnualConsumosTarjetaCreditoCabalDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;
	
	private String moneda;
	/**
	 * The period is kept as free text; no date parsing or validation happens here.
	 */
	private String periodo;
	private Double limite;
	private Integer cantCompras;
	private Double importeCuotas;
	private Double pagos;
	private Double intereses;
	/**
	 * The balance is not calculated from the limit, payments or interest in this class. It is a
	 * separate value, so a change to pagos does not change saldo.
	 */
	private Double saldo;
	private Double pagoMinimo;
	
	public String getMoneda() {
		return moneda;
	}
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}	
	public Double getLimite() {
		return limite;
	}
	public void setLimite(Double limite) {
		this.limite = limite;
	}
	public Integer getCantCompras() {
		return cantCompras;
	}
	public void setCantCompras(Integer cantCompras) {
		this.cantCompras = cantCompras;
	}
	public Double getImporteCuotas() {
		return importeCuotas;
	}
	public void setImporteCuotas(Double importeCuotas) {
		this.importeCuotas = importeCuotas;
	}
	public Double getPagos() {
		return pagos;
	}
	public void setPagos(Double pagos) {
		this.pagos = pagos;
	}
	public Double getIntereses() {
		return intereses;
	}
	public void setIntereses(Double intereses) {
		this.intereses = intereses;
	}
	public Double getSaldo() {
		return saldo;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	public Double getPagoMinimo() {
		return pagoMinimo;
	}
	public void setPagoMinimo(Double pagoMinimo) {
		this.pagoMinimo = pagoMinimo;
	}
	public String getPeriodo() {
		return periodo;
	}
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}
		
	
}
