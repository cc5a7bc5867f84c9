/*
 * Transfer object for a type entry with a Long id, a separate Long businessPK, and long and short
 * description Strings, neither derived from the other.
 */
package coop.bancocredicoop.dto.banca.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdherentTypeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * businessPK and id are distinct fields, so code matching entries must pick the one it means.
	 */
	private Long businessPK;
	private String description;
	private Long id;
	private String shortDescription;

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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
