/*
 * Holds two string values, pcod and pdes, with plain getters and setters and no validation; unset
 * fields read as null.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PropietarioDTO implements DataTransferObject {

	private String pcod;
	private String pdes;
	
	public String getPcod() {
		return pcod;
	}
	public void setPcod(String pcod) {
		this.pcod = pcod;
	}
	public String getPdes() {
		return pdes;
	}
	public void setPdes(String pdes) {
		this.pdes = pdes;
	}
	
	
}
