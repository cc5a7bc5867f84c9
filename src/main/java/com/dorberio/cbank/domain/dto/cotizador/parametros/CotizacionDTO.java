/*
 * Holds two string values, tcod and tdes, with plain getters and setters and no validation; unset
 * fields read as null.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CotizacionDTO implements DataTransferObject {
	
	private String tcod;
	private String tdes;
	
	public String getTcod() {
		return tcod;
	}
	public void setTcod(String tcod) {
		this.tcod = tcod;
	}
	public String getTdes() {
		return tdes;
	}
	public void setTdes(String tdes) {
		this.tdes = tdes;
	}
	
	
}
