package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Indica el estado de operatoria de una funcion.
 */
public class OperabilityFunction implements Persistible {

	private Long id;

	private Short businessPK;

	private String description;

	private String shortDescription;

	public OperabilityFunction() {
	}

	/**
	 * Empty override, so finalization does nothing beyond the default.
	 */
	@Override
	public void finalize() throws Throwable {
	}

	/**
	 * @return id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * @return businessPK
	 */
	public Short getBusinessPK() {
		return this.businessPK;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return short description
	 */
	public String getShortDescription(){
		return this.shortDescription;
	}

	/**
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param businessPK
	 */
	public void setBusinessPK(Short businessPK) {
		this.businessPK = businessPK;
	}

	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param shortDescription
	 */
	public void setShortDescription(String shortDescription){
		this.shortDescription = shortDescription;
	}

}
