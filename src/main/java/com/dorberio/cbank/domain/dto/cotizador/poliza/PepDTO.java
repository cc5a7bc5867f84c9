/*
 * Holds bpep and bpepcargo as strings, with constants for the two bpep values the code names.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Pep
 */
public class PepDTO implements DataTransferObject {

	/**
	 * setBpep does not limit input to these constants; compare with equals, since == on strings
	 * checks identity.
	 */
	public static final String BPEP_EXPUESTO = "1";
	public static final String BPEP_NO_EXPUESTO = "0";

	private String bpep;
	private String bpepcargo;

	public String getBpep() {
		return bpep;
	}

	public void setBpep(String bpep) {
		this.bpep = bpep;
	}

	public String getBpepcargo() {
		return bpepcargo;
	}

	public void setBpepcargo(String bpepcargo) {
		this.bpepcargo = bpepcargo;
	}
}
