/*
 * Serializable holder of two strings, cuit and referencia, each set and read through its own
 * accessor.
 */
package com.dorberio.cbank.domain.dto.afip;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ContribuyenteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, so leading zeros and any separators stay exactly as set.
	 */
	private String cuit;

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	private String referencia;

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
