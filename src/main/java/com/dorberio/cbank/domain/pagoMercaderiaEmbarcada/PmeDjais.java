/*
 * Holds one PmeDjais record as six nullable fields behind plain getters and setters, with no check
 * linking its amounts to each other.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Equality is identity only, as equals and hashCode are not overridden, so duplicates by nroDjai
 * can coexist in a Set.
 */
public class PmeDjais implements Persistible {
	
	private Long id;
	private String nroDjai;
	private Double montoFob;
	private Short codDivisaTesin;
	private String estado;
	/**
	 * Stored apart from montoFob: nothing here keeps montoAfectar at or below montoFob, and either
	 * may be null.
	 */
	private Double montoAfectar;
	
	
	
	public Long getId() {
		return id;
	}

	public String getNroDjai() {
		return nroDjai;
	}

	public Double getMontoFob() {
		return montoFob;
	}

	public Short getCodDivisaTesin() {
		return codDivisaTesin;
	}

	public String getEstado() {
		return estado;
	}
	
	public Double getMontoAfectar() {
		return montoAfectar;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNroDjai(String nroDjai) {
		this.nroDjai = nroDjai;
	}

	public void setMontoFob(Double montoFob) {
		this.montoFob = montoFob;
	}

	public void setCodDivisaTesin(Short codDivisaTesin) {
		this.codDivisaTesin = codDivisaTesin;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	public void setMontoAfectar(Double montoAfectar) {
		this.montoAfectar = montoAfectar;
	}
}
