/*
 * Holds one currency record and converts it between a raw key-value map, a MonedaDTO and itself.
 * The map constructor reads the same keys that toHashMap writes, so a written map can be read
 * back: a null id is skipped, and the empty codeAfip string fails Long.decode and turns back into
 * null. Currencies are compared by businessPK alone.
 */
package com.dorberio.cbank.domain.product.currency;

import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase a ser utilizada para las diferentes monedas.
 */
public class Currency implements Comparable {

	private Long id;

	private String code;
	
	private String description;

	private String country;

	private String symbol;

	private Long businessPK;
	
	private String t24Equivalence;
	private Long codeAfip;

	/**
	 * Six keys are required (code, description, country, symbol, businessPK, t24Equivalence); if
	 * one is missing, toString throws NullPointerException. Numbers go through Long.decode, which
	 * also accepts hex and leading-zero octal, so "010" gives 8, not 10.
	 */
	public Currency(Map data) {
		// The id is optional: a null or empty-string value leaves id null.
		if (data.get("id") != null && !data.get("id").equals("")) {
			final String stringId = data.get("id").toString();
			this.id = Long.decode(stringId);
		}
		this.code = data.get("code").toString();
		this.description = data.get("description").toString();
		this.country = data.get("country").toString();
		this.symbol = data.get("symbol").toString();
		this.businessPK = Long.decode(data.get("businessPK").toString());
		this.t24Equivalence = data.get("t24Equivalence").toString();
		// Vacio o no numerico queda sin codigo AFIP
		try {
			// A missing or null codeAfip key also leaves no AFIP code.
			this.codeAfip=data.get("codeAfip")==null?null:Long.decode(data.get("codeAfip").toString());
		} catch (final NumberFormatException e) {
			this.codeAfip=null;
		}
	}

	public Currency() {
	}

	/**
	 * id and businessPK are written as strings and the rest as stored; businessPK must be set, or
	 * toString throws NullPointerException.
	 */
	public Map toHashMap() {
		Map result = new HashMap();
		if (id != null) {
			result.put("id", id.toString());
		} else {
			result.put("id", null);
		}

		result.put("code", code);
		result.put("description", description);
		result.put("country", country);
		result.put("symbol", symbol);
		result.put("businessPK", businessPK.toString());
		result.put("t24Equivalence", t24Equivalence);
		result.put("codeAfip", codeAfip!=null?codeAfip.toString():"");
		return result;

	}
	
	/**
	 * Copies every field as it is, with no conversion, including a null id or codeAfip.
	 */
	public MonedaDTO toDTO() {
		MonedaDTO result = new MonedaDTO();

		result.setId(id);
		result.setCode(code);
		result.setDescription(description);
		result.setCountry(country);
		result.setSymbol(symbol);
		result.setBusinessPK(businessPK);
		result.setT24Equivalence(t24Equivalence);
		result.setCodeAfip(codeAfip);
		
		return result;
	}	
		
	public Long getCodeAfip(){
		return codeAfip;
	}
	public void setCodeAfip(Long codeAfip){
		this.codeAfip=codeAfip;
	}
	public String getCode() {
		return code;
	}

	public String getCountry() {
		return country;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setSymbol(final String symbol) {
		this.symbol = symbol;
	}
	
	public Long getBusinessPK(){
		return businessPK;
	}
	
	public void setBusinessPK(final Long businessPK) {
		this.businessPK = businessPK;
	}
	
	public String getT24Equivalence() {
		return t24Equivalence;
	}
	
	public void setT24Equivalence(String equivalence) {
		t24Equivalence = equivalence;
	}
	
	/**
	 * Returns 0 only for another Currency with an equal businessPK and 1 for anything else, never
	 * a negative value. It therefore tests equality by businessPK rather than ordering. This
	 * currency's businessPK must not be null.
	 */
	@Override
	public int compareTo(Object o) {
		if (o == null || !(o instanceof Currency) || !businessPK.equals(((Currency) o).businessPK)) {
			return 1;
		}
		return 0;
	}
	
	
}
