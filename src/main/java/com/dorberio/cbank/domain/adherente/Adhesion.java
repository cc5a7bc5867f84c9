/*
 * Persistent adhesion record with a cost, a description, a text business key and the Long business
 * key of its adherent type. toHashMap copies these fields into a new map on each call, keyed by
 * field name.
 */
package com.dorberio.cbank.domain.adherente;

import java.util.HashMap;
import coop.bancocredicoop.common.data.Persistible;

public class Adhesion implements Persistible {

	/**
	 * The fields as a map: id as stored, businessPK as text ("" when absent).
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		map.put("id", id);
		// businessPK is already a String, so toString changes nothing here; the only effect is
		// that null becomes "".
		map.put("businessPK", businessPK != null ? businessPK.toString() : "");
		map.put("description", description);
		// The cost goes in as stored and may be null.
		map.put("cost", cost);
		map.put("adherentTypeBusinessPK", adherentTypeBusinessPK);
		return map;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long adherentTypeBusinessPK;

	public Long getAdherentTypeBusinessPK() {
		return adherentTypeBusinessPK;
	}

	public void setAdherentTypeBusinessPK(Long adherentTypeBusinessPK) {
		this.adherentTypeBusinessPK = adherentTypeBusinessPK;
	}

	private Double cost;

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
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
}
