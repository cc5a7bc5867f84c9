/*
 * Mutable holder for one debited account line, with the same sucursal, tipo and numero key as
 * LiquidacionCuenta but only an amount to debit and no codes or charges. It implements Persistible
 * and its accessors store values unchanged.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import coop.bancocredicoop.common.data.Persistible;

public class LiquidacionCuentaDebito implements Persistible{

	private Long id;
	private Short sucursal;
	private Integer tipo;
	private Integer numero;
	private Double importeDebitar;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Short getSucursal() {
		return sucursal;
	}
	public void setSucursal(Short sucursal) {
		this.sucursal = sucursal;
	}
	public Integer getTipo() {
		return tipo;
	}
	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
	public Integer getNumero() {
		return numero;
	}
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	public Double getImporteDebitar() {
		return importeDebitar;
	}
	public void setImporteDebitar(Double importeDebitar) {
		this.importeDebitar = importeDebitar;
	}
	@Override
	public String toString() {
		// Includes all five fields, so unset ones print as "null".
		return "LiquidacionCuentaDebito [id=" + id + ", sucursal=" + sucursal
				+ ", tipo=" + tipo + ", numero=" + numero
				+ ", importeDebitar=" + importeDebitar + "]";
	}

}
