/*
 * Persistent address type with a generated id, a text business key, a description and a Boolean
 * visibility flag. It has only plain accessors.
 */
package com.dorberio.cbank.domain.address;

import coop.bancocredicoop.common.data.Persistible;

public class TipoDomicilio implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The flag is boxed and stays null until set, so unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean esVisibleEnDatosPersonales;

	public Boolean getEsVisibleEnDatosPersonales() {
		return esVisibleEnDatosPersonales;
	}

	public void setEsVisibleEnDatosPersonales(Boolean esVisibleEnDatosPersonales) {
		this.esVisibleEnDatosPersonales = esVisibleEnDatosPersonales;
	}
}
