/*
 * Serializable pair of a code and a description, built empty for filling through setters or in one
 * step through the two-argument constructor.
 */
package com.dorberio.cbank.domain.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A code and its description for lists handed to the views.
 */
public class KeyValueDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public KeyValueDTO() {
	}

	/**
	 * Stores both arguments as given, nulls included; the order is code first, then description.
	 */
	public KeyValueDTO(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
