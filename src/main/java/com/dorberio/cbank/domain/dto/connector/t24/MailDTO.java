/*
 * Serializable holder of one email string, set and returned as given with no format check.
 */
package com.dorberio.cbank.domain.dto.connector.t24;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MailDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
