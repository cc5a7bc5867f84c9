/*
 * Holds two string values, vcod and vdes, with plain getters and setters and no validation; unset
 * fields read as null.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ViviendaDTO implements DataTransferObject {

	private String vcod;
	private String vdes;
	
	public String getVcod() {
		return vcod;
	}
	public void setVcod(String vcod) {
		this.vcod = vcod;
	}
	public String getVdes() {
		return vdes;
	}
	public void setVdes(String vdes) {
		this.vdes = vdes;
	}
	
	
}
