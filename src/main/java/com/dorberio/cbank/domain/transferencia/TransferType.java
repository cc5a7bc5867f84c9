/*
 * Persistible transfer type with an id, a Long businessPK and a long and a short description,
 * which can also render itself as a map.
 */
package com.dorberio.cbank.domain.transferencia;

import java.util.HashMap;
import coop.bancocredicoop.common.data.Persistible;

public class TransferType implements Persistible {

	/**
	 * Builds a new map each call with four keys; id and both descriptions go in as stored,
	 * possibly null.
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		map.put("id", id);
		// Turned to text so the map holds a String: 42L becomes "42", and a null key becomes ""
		// rather than null.
		map.put("businessPK", businessPK != null ? businessPK.toString() : "");
		map.put("description", description);
		map.put("shortDescription", shortDescription);
		return map;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A Long, unlike the String businessPK of TransferConcept.
	 */
	private Long businessPK;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	private String shortDescription;

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
