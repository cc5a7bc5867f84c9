/*
 * Holds the record of one batch run of an Operacion: whether it ran and whether it finished, the
 * planned and actual dates, a run number and a link back to the operation. Every field is a
 * nullable wrapper or reference, so null means "not set yet" and not false or zero.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * This class represents a Batch Operation Execution
 */
public class BatchOperationExecution implements Persistible {

	private Long id;
	
	private Boolean wasExecuted;
	
	private Boolean wasCompleted;
	
	private Date theoreticalExecutionDate;
	
	private Date realExecutionDate;
	
	/**
	 * Operacion.setBatchOperationExecution fills this back-reference when it is given a non-null
	 * execution. Calling this setter directly does not update the operation's side of the link.
	 */
	private Operacion operation;
	
	private Short runNumber;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getWasExecuted() {
		return wasExecuted;
	}

	public void setWasExecuted(Boolean wasExecuted) {
		this.wasExecuted = wasExecuted;
	}

	public Boolean getWasCompleted() {
		return wasCompleted;
	}

	public void setWasCompleted(Boolean wasCompleted) {
		this.wasCompleted = wasCompleted;
	}

	public Date getTheoreticalExecutionDate() {
		return theoreticalExecutionDate;
	}

	public void setTheoreticalExecutionDate(Date theoreticalExecutionDate) {
		this.theoreticalExecutionDate = theoreticalExecutionDate;
	}

	public Date getRealExecutionDate() {
		return realExecutionDate;
	}

	public void setRealExecutionDate(Date realExecutionDate) {
		this.realExecutionDate = realExecutionDate;
	}

	public Operacion getOperation() {
		return operation;
	}

	public void setOperation(Operacion operation) {
		this.operation = operation;
	}

	public Short getRunNumber() {
		return runNumber;
	}

	public void setRunNumber(Short runNumber) {
		this.runNumber = runNumber;
	}

}
