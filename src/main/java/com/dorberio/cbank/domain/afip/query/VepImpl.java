/*
 * Mutable String-backed implementation of Vep. Each getter returns exactly the text its setter
 * stored, with no parsing, trimming or validation, so a balance or expiration date comes back as
 * whoever filled it wrote it.
 */
package com.dorberio.cbank.domain.afip.query;

/**
 * Code that holds only the Vep interface sees a read-only object, because the setters exist on
 * this class alone. Code that builds results must therefore work with VepImpl directly.
 */
public class VepImpl implements Vep {

	/**
	 * Every field starts null and stays null until its setter runs, so getters return null rather
	 * than an empty string for unset values.
	 */
	private String vepNo;
	private String expirationDate;
	private String formNo;
	private String userCuit;
	private String contributorCuit;
	private String conceptDesc;
	private String subConceptDesc;
	private String period;
	private String instalment;
	private String balance;

	public String getVepNo() {
		return vepNo;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getFormNo() {
		return formNo;
	}

	public String getUserCuit() {
		return userCuit;
	}

	public String getContributorCuit() {
		return contributorCuit;
	}

	public String getConceptDesc() {
		return conceptDesc;
	}

	public String getSubConceptDesc() {
		return subConceptDesc;
	}

	public String getPeriod() {
		return period;
	}

	public String getInstalment() {
		return instalment;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * The balance is kept as text, so any arithmetic or comparison on it needs the caller to parse
	 * it first.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setConceptDesc(String conceptDesc) {
		this.conceptDesc = conceptDesc;
	}

	public void setContributorCuit(String contributorCuit) {
		this.contributorCuit = contributorCuit;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public void setInstalment(String instalment) {
		this.instalment = instalment;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSubConceptDesc(String subConceptDesc) {
		this.subConceptDesc = subConceptDesc;
	}

	public void setUserCuit(String userCuit) {
		this.userCuit = userCuit;
	}

	public void setVepNo(String vepNo) {
		this.vepNo = vepNo;
	}
}
