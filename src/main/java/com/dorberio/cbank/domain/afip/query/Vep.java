/*
 * Read-only view of one VEP. Its ten getters all return String, including dates, CUITs and the
 * balance, so callers parse any numeric or date value themselves.
 */
package com.dorberio.cbank.domain.afip.query;

public interface Vep {

	public abstract String getVepNo();

	public abstract String getExpirationDate();

	public abstract String getFormNo();

	public abstract String getUserCuit();

	public abstract String getContributorCuit();

	public abstract String getConceptDesc();

	public abstract String getSubConceptDesc();

	public abstract String getPeriod();

	public abstract String getInstalment();

	public abstract String getBalance();

}
