/*
 * Persistible record of a single payment, holding an id, an operation number, a class code, a
 * currency code and an amount, each read and written through a plain getter and setter with no
 * validation or defaults.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

public class PmePagos implements Persistible {
	
	private Long id;
	private Integer nroOperacion;
	private Integer clase;
	private Short moneda;
	/**
	 * Boxed Double, so the amount stays null until set and keeps binary floating-point rounding.
	 */
	private Double monto;
	
	public Long getId() {
		return id;
	}
	
	public Integer getNroOperacion() {
		return nroOperacion;
	}
	
	public Integer getClase() {
		return clase;
	}
	
	public Short getMoneda() {
		return moneda;
	}
	
	public Double getMonto() {
		return monto;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setNroOperacion(Integer nroOperacion) {
		this.nroOperacion = nroOperacion;
	}
	
	public void setClase(Integer clase) {
		this.clase = clase;
	}
	
	public void setMoneda(Short moneda) {
		this.moneda = moneda;
	}
	
	public void setMonto(Double monto) {
		this.monto = monto;
	}
	
}
