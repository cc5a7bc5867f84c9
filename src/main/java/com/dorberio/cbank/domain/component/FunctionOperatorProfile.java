/*
 * Persistent assignment of a Function with an enabled flag and an expiration date. Nothing here
 * checks the date against the flag; both are stored as given and may be null.
 */
package com.dorberio.cbank.domain.component;

import java.util.Date;
import coop.bancocredicoop.common.data.Persistible;

public class FunctionOperatorProfile implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The Date is stored by reference, so later changes to the passed object show through here.
	 */
	private Date expirationDate;

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	private Boolean enabled;

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	private Function function;

	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
}
