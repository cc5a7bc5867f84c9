/*
 * Persistible link between an adherent id and an account id with read and write flags, which
 * default to readable and not writable.
 */
package com.dorberio.cbank.domain.product.cuentas;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class AdherentAccounts implements Serializable, Persistible {

	private Long adherentId;
	private Long accountId;
	private Boolean isReadable = new Boolean(true);
	private Boolean isWritable = new Boolean(false);

	public Long getAccountId() {
		return this.accountId;
	}

	public Long getAdherentId() {
		return this.adherentId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public void setAdherentId(Long adherentId) {
		this.adherentId = adherentId;
	}

	/**
	 * Equal when both ids match. An argument that is not an AdherentAccounts yields false through
	 * the caught ClassCastException, but both ids on this object must be set.
	 */
	public boolean equals(Object o) {
		try {
			AdherentAccounts other = (AdherentAccounts) o;
			return accountId.equals(other.getAccountId()) && adherentId.equals(other.getAdherentId());
		} catch (ClassCastException e) {
			return false;
		}
	}

	/**
	 * Sums the same two ids that equals compares, so equal objects get equal hashes.
	 */
	public int hashCode() {
		return accountId.hashCode() + adherentId.hashCode();
	}

	public Boolean getIsReadable() {
		return isReadable;
	}

	public Boolean getIsWritable() {
		return isWritable;
	}

	public void setIsReadable(Boolean isReadable) {
		this.isReadable = isReadable;
	}

	public void setIsWritable(Boolean isWritable) {
		this.isWritable = isWritable;
	}
}
