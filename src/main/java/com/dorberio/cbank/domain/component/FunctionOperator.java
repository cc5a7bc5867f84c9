/*
 * Records a link to a function by its id only, with its own enabled flag and expiration date, for
 * persistence.
 */
package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class FunctionOperator implements Persistible {
	private Long id;
	
	private Date expirationDate;

	private Boolean enabled;
	
	private Long functionId;

	@Override
	public void finalize() throws Throwable {
	}
	
	public Long getId(){
		return this.id;
	}
	
	public Date getExpirationDate(){
		return this.expirationDate;
	}
	
	public Boolean getEnabled(){
		return this.enabled;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public Long getFunctionId() {
		return functionId;
	}
	public void setFunctionId(Long operationFunction) {
		this.functionId = operationFunction;
	}
	
	/**
	 * Stores only the function's current id, so an id assigned to that Function later is not
	 * picked up; a null argument throws NullPointerException.
	 */
	public void setFunction(Function operationFunction) {
		this.functionId = operationFunction.getId();
	}
}
