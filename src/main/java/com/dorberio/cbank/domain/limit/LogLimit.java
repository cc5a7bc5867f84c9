/*
 * A Persistible record of the id of a modified limit, previous and new Double amounts, a Timestamp
 * and the signing user.
 */
package com.dorberio.cbank.domain.limit;

import java.sql.Timestamp;
import coop.bancocredicoop.common.data.Persistible;

public class LogLimit implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A plain Long rather than a Limit reference; reaching the Limit needs a separate lookup by
	 * that id.
	 */
	private Long modifiedLimiteId;

	public Long getModifiedLimiteId() {
		return modifiedLimiteId;
	}

	public void setModifiedLimiteId(Long modifiedLimiteId) {
		this.modifiedLimiteId = modifiedLimiteId;
	}

	/**
	 * previousAmount and newAmount use Double like Limit.amount, so values copy across without
	 * conversion and either may be null.
	 */
	private Double previousAmount;

	public Double getPreviousAmount() {
		return previousAmount;
	}

	public void setPreviousAmount(Double previousAmount) {
		this.previousAmount = previousAmount;
	}

	private Double newAmount;

	public Double getNewAmount() {
		return newAmount;
	}

	public void setNewAmount(Double newAmount) {
		this.newAmount = newAmount;
	}

	private Timestamp fecha;

	public Timestamp getFecha() {
		return fecha;
	}

	public void setFecha(Timestamp fecha) {
		this.fecha = fecha;
	}

	private String signerUser;

	public String getSignerUser() {
		return signerUser;
	}

	public void setSignerUser(String signerUser) {
		this.signerUser = signerUser;
	}
}
