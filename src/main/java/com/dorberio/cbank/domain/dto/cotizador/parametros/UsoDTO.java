/*
 * Holds two string values, ucod and udes, through plain getters and setters; nothing is validated
 * and each field is null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class UsoDTO implements DataTransferObject {

	private String ucod;
	private String udes;
	public String getUcod() {
		return ucod;
	}
	public void setUcod(String ucod) {
		this.ucod = ucod;
	}
	public String getUdes() {
		return udes;
	}
	public void setUdes(String udes) {
		this.udes = udes;
	}
	
	
}
