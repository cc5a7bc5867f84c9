/*
 * Message attached to a redemption response, holding two numeric ids, a home-delivery flag and a
 * text.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MensajeCanjeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The id and businessPK are separate Long fields, and both read null until set.
	 */
	private Long id;
	private Long businessPK;
	/**
	 * The domicilio flag is a Boolean wrapper, so it can be null, and unboxing it without a null
	 * check throws NullPointerException.
	 */
	private Boolean domicilio;
	private String message;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getBusinessPK() {
		return businessPK;
	}
	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}
	public Boolean getDomicilio() {
		return domicilio;
	}
	public void setDomicilio(Boolean domicilio) {
		this.domicilio = domicilio;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
