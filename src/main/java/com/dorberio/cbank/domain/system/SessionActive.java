/*
 * Persistable record of an active session: a business key, an operator id, a creation Timestamp
 * and a medio string, plus an id, all reached only through getters and setters.
 */
package com.dorberio.cbank.domain.system;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Timestamp;

public class SessionActive implements Persistible {

	Long id;
	
	String businessPK;
	
	Long operatorId;
	
	Timestamp creationDate;
	
	/**
	 * medio starts as an empty string, not null, so getMedio returns "" until it is set; the other
	 * fields have package access and start null.
	 */
	private String medio = "";
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}

	public String getMedio() {
		return medio;
	}

	public void setMedio(String medio) {
		this.medio = medio;
	}	

}
