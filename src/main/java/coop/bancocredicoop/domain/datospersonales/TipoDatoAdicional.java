/*
 * Catalogue entry for a type of additional data, carrying a database id, a business key and a
 * description; the class adds nothing beyond its getters and setters.
 */
package coop.bancocredicoop.domain.datospersonales;

import coop.bancocredicoop.common.data.Persistible;

public class TipoDatoAdicional implements Persistible {

	private Long id;
	private String businessPK;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
