/*
 * Holds two string values, icod and ides, through plain getters and setters; nothing is validated
 * and each field is null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class IvaDTO implements DataTransferObject {
	
	private String icod;
	private String ides;
	
	public String getIcod() {
		return icod;
	}
	public void setIcod(String icod) {
		this.icod = icod;
	}
	public String getIdes() {
		return ides;
	}
	public void setIdes(String ides) {
		this.ides = ides;
	}
	
}
