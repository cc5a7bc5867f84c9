/*
 * Plain persistable record holding an id, a separate business key and a description text, with an
 * empty constructor and getters and setters that store and return values unchanged, without
 * checks.
 */
package com.dorberio.cbank.domain.comercios;

import coop.bancocredicoop.common.data.Persistible;

public class TipoResumenComercio implements Persistible {

	private Long id;
	private Long businessPK;
	private String description;

	public TipoResumenComercio() {

	}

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
