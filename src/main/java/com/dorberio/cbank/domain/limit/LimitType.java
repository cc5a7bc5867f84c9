/*
 * Persistible value type for a limit kind with an id, a businessPK and long and short
 * descriptions, which can be built from a Map. Equality rests on businessPK alone.
 */
package com.dorberio.cbank.domain.limit;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class LimitType implements Persistible {

	private Long id;
	private Long businessPK;
	private String description;
	private String shortDescription;

	public LimitType() {
	}

	/**
	 * description and shortDescription must be present, because toString on a missing value throws
	 * NullPointerException; id is optional. businessPK is not read from the map, so it stays null
	 * and instances built this way compare equal to each other.
	 */
	public LimitType(Map data) {

		if (data.get("id") != null) {
			String idStr = data.get("id").toString();
			// Long.decode accepts decimal, hex and octal forms, so "0x1F" yields 31; any other
			// text throws NumberFormatException.
			this.setId(Long.decode(idStr));
		}
		this.description = data.get("description").toString();
		this.shortDescription = data.get("shortDescription").toString();
	}

	public Long getId() {
		return id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public String getDescription() {
		return description;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public Map toHashMap() {
		return CollectionFactory.createMap();
	}

	/**
	 * Two limit types are equal when their businessPK is equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LimitType other = (LimitType) obj;
		// Two null businessPKs count as equal, and ids are never compared.
		if (this.businessPK == null) {
			if (other.businessPK != null) {
				return false;
			}
		} else if (!this.businessPK.equals(other.businessPK)) {
			return false;
		}
		return true;
	}
}
