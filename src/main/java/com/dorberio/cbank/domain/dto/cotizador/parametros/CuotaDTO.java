/*
 * Holds two string values, ccod and cdes, through plain getters and setters; nothing is validated
 * and each field is null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuotaDTO implements DataTransferObject {
	
	private String ccod;
	private String cdes;
	public String getCcod() {
		return ccod;
	}
	public void setCcod(String ccod) {
		this.ccod = ccod;
	}
	public String getCdes() {
		return cdes;
	}
	public void setCdes(String cdes) {
		this.cdes = cdes;
	}
	
	

}
