/*
 * Holds one run produced by an OperationFrecuency. It records whether the run was automatic,
 * whether it ran, the planned and actual dates, and the ids of the parent operation and of the
 * operation the run created. The operations are held as ids, not references, so loading one does
 * not pull in the Operacion objects.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Execution of a frequent operation
 */
public class FrequencyExecution implements Persistible {

	private Long id;
	
	private Boolean automaticExecution;
	
	/**
	 * Holds the id of the operation this run created. It stays null until a caller records it.
	 */
	private Long idOperationCreated;
	
	/**
	 * Holds the id of the Operacion whose frequency produced this run.
	 */
	private Long idOperationParent;
	
	private Boolean wasExecuted;
	
	private Date theoreticalExecutionDate;
	
	private Date realExecutionDate;
	
	public Long getId() {
		return id;
	}

	public Long getIdOperationCreated() {
		return idOperationCreated;
	}

	public Date getRealExecutionDate() {
		return realExecutionDate;
	}

	public Date getTheoreticalExecutionDate() {
		return theoreticalExecutionDate;
	}

	public Boolean getWasExecuted() {
		return wasExecuted;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIdOperationCreated(Long idOperationCreated) {
		this.idOperationCreated = idOperationCreated;
	}

	public void setRealExecutionDate(Date realExecutionDate) {
		this.realExecutionDate = realExecutionDate;
	}

	public void setTheoreticalExecutionDate(Date theoreticalExecutionDate) {
		this.theoreticalExecutionDate = theoreticalExecutionDate;
	}

	public void setWasExecuted(Boolean wasExecuted) {
		this.wasExecuted = wasExecuted;
	}

	public Long getIdOperationParent() {
		return idOperationParent;
	}

	public void setIdOperationParent(Long idOperationParent) {
		this.idOperationParent = idOperationParent;
	}

	public Boolean getAutomaticExecution() {
		return automaticExecution;
	}

	public void setAutomaticExecution(Boolean automaticExecution) {
		this.automaticExecution = automaticExecution;
	}

}
