/*
 * Holds a frequency option with an id, a business key, a day count and a description. It converts
 * to and from a loosely typed HashMap of strings. The map constructor reads only id and
 * description. toHashMap writes all four fields and turns null numbers into empty strings.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.HashMap;

/**
 * Frequency at which an operation type can be executed
 */
public class Frecuency implements Persistible {

	private Long id;
	
	private Long businessPK;
	
	private Short days;
	
	private String description;
	
	public Frecuency() {
		
	}
	
	/**
	 * Reads the id with Long.decode, so "12" gives 12, "0x1F" gives 31 and "010" gives 8 (octal).
	 * An empty string gets past the null check, and Long.decode then throws NumberFormatException.
	 * A missing "description" key makes toString throw NullPointerException. businessPK and days
	 * are never read from the map.
	 */
	public Frecuency(HashMap hm) {
		if (hm.get("id") != null) {
			String idString = hm.get("id").toString();
			Long id = Long.decode(idString);
			setId(id);
		}
		
		this.description = (hm.get("description")).toString();
		
	}
	
	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public Short getDays() {
		return days;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public HashMap toHashMap() {
		HashMap hm = new HashMap();
		
		if (this.id != null) {
			hm.put("id", this.id.toString());
		}
		else {
			hm.put("id", "");
		}
		
		if (this.businessPK != null) {
			hm.put("businessPK", this.businessPK.toString());
		}
		else {
			hm.put("businessPK", "");
		}
		
		if (this.days != null) {
			hm.put("days", this.days.toString());
		}
		else {
			hm.put("days", "");
		}
		
		// Unlike the numeric fields, a null description is stored as null, not as an empty string.
		hm.put("description", this.description);
		
		return hm;
	}

	public void setDays(Short days) {
		this.days = days;
	}
	
}
