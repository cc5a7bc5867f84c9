/*
 * Persistent row for a rejection reason holding an id, a separate business key and a description,
 * each with a plain getter and setter and no logic.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

public class MotivoRechazoAutorizacionAdherente implements Persistible {
	
	private Long id;
	private Long businessPK;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
