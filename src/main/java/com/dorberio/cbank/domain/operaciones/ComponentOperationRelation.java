/*
 * Holds a link between a component, keyed by a string, and an operation type, keyed by a long. It
 * also has its own surrogate id.
 */
package com.dorberio.cbank.domain.operaciones;

import com.dorberio.cbank.domain.DomainObject;

/**
 * Relation between a component and an operation type
 */
public class ComponentOperationRelation extends DomainObject {

	private Long id;
	
	private String compBusinessPK;
	
	private Long operationTypeBussinessPK;
	
	/**
	 * Overrides the DomainObject id accessors so that the id is stored in this class's own field.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getCompBusinessPK() {
		return compBusinessPK;
	}

	public void setCompBusinessPK(String compBusinessPK) {
		this.compBusinessPK = compBusinessPK;
	}

	public Long getOperationTypeBussinessPK() {
		return operationTypeBussinessPK;
	}

	public void setOperationTypeBussinessPK(Long operationTypeBussinessPK) {
		this.operationTypeBussinessPK = operationTypeBussinessPK;
	}

}
