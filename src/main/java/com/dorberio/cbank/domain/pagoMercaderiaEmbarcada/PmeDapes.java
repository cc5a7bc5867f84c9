/*
 * Holds one PmeDapes record as five independent nullable fields, each behind a plain getter and
 * setter with no validation.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

/**
 * No equals or hashCode override, so two instances with the same nroDape are still distinct
 * elements of a Set.
 */
public class PmeDapes implements Persistible {
	
	private Long id;
	private String nroDape;
	/**
	 * Binary Double, so decimal amounts are approximate, and null is accepted.
	 */
	private Double monto;
	private String estado;
	private Short codDivisaTesin;
	
	
	
	public Long getId() {
		return id;
	}

	public String getNroDape() {
		return nroDape;
	}

	public Double getMonto() {
		return monto;
	}

	public String getEstado() {
		return estado;
	}

	public Short getCodDivisaTesin() {
		return codDivisaTesin;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNroDape(String nroDape) {
		this.nroDape = nroDape;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setCodDivisaTesin(Short codDivisaTesin) {
		this.codDivisaTesin = codDivisaTesin;
	}
}
