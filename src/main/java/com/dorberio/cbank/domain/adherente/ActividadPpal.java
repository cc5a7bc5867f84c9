/*
 * Persistent record with a generated id, a description and a text business key. It has only plain
 * getters and setters, so every field is null until set.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

public class ActividadPpal implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
}
