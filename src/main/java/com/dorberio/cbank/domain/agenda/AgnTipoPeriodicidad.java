/*
 * Persistent agenda periodicity type with an id, a mananaTarde text, a description and a business
 * key. Values are stored as given, and nothing checks the content of mananaTarde.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;

public class AgnTipoPeriodicidad implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String mananaTarde;

	public String getMananaTarde() {
		return mananaTarde;
	}

	public void setMananaTarde(String mananaTarde) {
		this.mananaTarde = mananaTarde;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * This business key is a Long, while AgnValorPeriodicidad uses a String key.
	 */
	private Long businessPK;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}
}
