/*
 * Holds a document type and converts it two ways: to a Map of strings, and to a TipoDocumentoDTO.
 * The Map constructor and toHashMap cover the id, description, business key and short description.
 * personaFisica and idSica are set only through their setters and reach only the DTO.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;

import java.util.Map;

public class TipoDocumento implements Persistible {

	private Long id;
	private String description;
	private String businessPK;

	private Boolean personaFisica;
	private String idSica;

	private String shortDescription;

	public String getIdSica() {
		return idSica;
	}

	public void setIdSica(String idSica) {
		this.idSica = idSica;
	}

	public TipoDocumento() {

	}

	/**
	 * description and businessPK must be present, or toString throws NullPointerException. A
	 * missing shortDescription becomes an empty string. An id, when given, is read with
	 * Long.decode.
	 */
	public TipoDocumento(Map data) {
		if (data.get("id") != null) {
			String idStr = data.get("id").toString();
			this.setId(Long.decode(idStr));
		}
		this.description = data.get("description").toString();
		this.businessPK = data.get("businessPK").toString();
		this.shortDescription = (data.get("shortDescription") != null) ? data.get("shortDescription").toString() : "";
	}

	public Map toHashMap() {
		Map result = CollectionFactory.createMap();

		// Needs a non-null id, or toString throws NullPointerException.
		result.put("id", this.id.toString());
		result.put("description", this.description);
		result.put("businessPK", this.businessPK);
		// Joins the two values with " - ", so a businessPK of "5" and a description of "Passport"
		// give "5 - Passport".
		result.put("descriptionfull", this.businessPK + " - " + this.description);
		result.put("shortDescription", this.shortDescription);
		return result;
	}

	/**
	 * Copies all six fields as they are, so unlike toHashMap, a null id passes through without
	 * error.
	 */
	public TipoDocumentoDTO toDTO() {
		TipoDocumentoDTO dto = new TipoDocumentoDTO();
		dto.setId(this.id);
		dto.setDescription(this.description);
		dto.setBusinessPK(this.businessPK);
		dto.setShortDescription(this.shortDescription);
		dto.setIdSica(this.idSica);
		dto.setPersonaFisica(this.personaFisica);
		return dto;
	}

	public String getBusinessPK() {

		return businessPK;
	}

	public String getDescription() {

		return description;
	}

	public Long getId() {

		return id;
	}

	public void setBusinessPK(String newVal) {

		businessPK = newVal;
	}

	public void setDescription(String newVal) {

		description = newVal;
	}

	public void setId(Long newVal) {

		id = newVal;
	}

	public Boolean getPersonaFisica() {
		return personaFisica;
	}

	public void setPersonaFisica(Boolean personaFisica) {
		this.personaFisica = personaFisica;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

}
