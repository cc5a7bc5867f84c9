/*
 * A Persistible record of a message text, a commentary and a businessPK string next to its Long
 * id.
 */
package com.dorberio.cbank.domain.host;

import coop.bancocredicoop.common.data.Persistible;

public class ExternalSystemMessage implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String commentary;

	public String getCommentary() {
		return commentary;
	}

	public void setCommentary(String commentary) {
		this.commentary = commentary;
	}

	/**
	 * businessPK is a String kept apart from the numeric id; nothing here links or checks the two.
	 */
	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
}
