/*
 * Transfer object for one Moneda entry with a Long id, a Long businessPK, code, country,
 * description and symbol Strings, a Long codeAfip and a String t24Equivalence. Each accessor reads
 * or writes one field directly, so no mapping between the codes happens here.
 */
package coop.bancocredicoop.dto.buzonelectronico.moneda;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MonedaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long businessPK;
	private String code;
	/**
	 * A Long while code and t24Equivalence are Strings, so a lookup by one key cannot reuse
	 * another key's type.
	 */
	private Long codeAfip;
	private String country;
	private String description;
	private Long id;
	private String symbol;
	private String t24Equivalence;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getCodeAfip() {
		return codeAfip;
	}

	public void setCodeAfip(Long codeAfip) {
		this.codeAfip = codeAfip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getT24Equivalence() {
		return t24Equivalence;
	}

	public void setT24Equivalence(String t24Equivalence) {
		this.t24Equivalence = t24Equivalence;
	}
}
