/*
 * Associates a Function with an enabled flag and an expiration date under its own id, holding the
 * Function object itself rather than its id.
 */
package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class FunctionProfile implements Persistible {
	private Long id;

	private Boolean enabled;
	
	private Date expirationDate;

	private Function function;
	
	/**
	 * Enabled and expiration date are plain stored values; no method here compares the date with
	 * the current time.
	 */
	public Boolean getEnabled() {
		return enabled;
	}
	
	public Date getExpirationDate() {
		return expirationDate;
	}
	
	public Function getFunction() {
		return this.function;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	
	public void setFunction(Function function) {
		this.function = function;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

}
