/*
 * Identifies a sub-period entry by day count and sub-period number. Equality, hashing and ordering
 * all use those two values, so instances work in hashed and sorted sets.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PlazoDTO implements DataTransferObject, Comparable {
	/**
	 * Both fields are public, so code can change them without the setters; changing them while the
	 * object sits in a set breaks that set's ordering or hashing.
	 */
	public Integer diasPlazo, subperiodo;

	public final Integer getDiasPlazo() {
		return diasPlazo;
	}

	public final void setDiasPlazo(Integer diasPlazo) {
		this.diasPlazo = diasPlazo;
	}

	public final Integer getSubperiodo() {
		return subperiodo;
	}

	public final void setSubperiodo(Integer subperiodo) {
		this.subperiodo = subperiodo;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) { 
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		PlazoDTO toBeCompared = (PlazoDTO) obj;
		// Compared by field values, as hashCode is built from the field values.
		return new EqualsBuilder().append(diasPlazo, toBeCompared.getDiasPlazo())
		.append(subperiodo, toBeCompared.getSubperiodo())
		.isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
		.append(diasPlazo)
		.append(subperiodo).toHashCode();
	}

	/**
	 * Orders by diasPlazo and then by subperiodo, so (30,1) < (30,2) < (60,1); a null field or a
	 * non-PlazoDTO argument throws.
	 */
	@Override
	public int compareTo(Object o) {
		PlazoDTO plazo = (PlazoDTO) o;
		int dias = diasPlazo.compareTo(plazo.getDiasPlazo());
		return dias == 0? 
				subperiodo.compareTo(plazo.getSubperiodo()) 
				: dias;
	}
}
