/*
 * Holds a document type with a numeric id, a String businessPK, long and short descriptions, an
 * idSica code and a flag for natural persons. The fields are protected, so subclasses in the same
 * hierarchy read and write them directly, bypassing the setters.
 */
package coop.bancocredicoop.dto.tipos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Document type.
 */
public class TipoDocumentoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	protected Long id;
	protected String businessPK;
	protected String description;
	protected String shortDescription;
	protected String idSica;
	/**
	 * Boxed Boolean, so null means the flag was not provided, which is different from false.
	 */
	protected Boolean personaFisica;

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

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getIdSica() {
		return idSica;
	}

	public void setIdSica(String idSica) {
		this.idSica = idSica;
	}

	public Boolean getPersonaFisica() {
		return personaFisica;
	}

	public void setPersonaFisica(Boolean personaFisica) {
		this.personaFisica = personaFisica;
	}
}
