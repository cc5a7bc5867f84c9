/*
 * Serializable answer holder: an id and an opts string.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RespuestasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A single String, not a list; how several options are packed into it is left to the code that
	 * fills it.
	 */
	private String opts;

	public String getOpts() {
		return opts;
	}

	public void setOpts(String opts) {
		this.opts = opts;
	}
}
