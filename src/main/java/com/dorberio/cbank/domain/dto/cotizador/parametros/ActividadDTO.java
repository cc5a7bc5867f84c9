/*
 * Holds two string values, acod and ades, with plain getters and setters and no validation; unset
 * fields read as null.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ActividadDTO implements DataTransferObject {

	private String acod;
	private String ades;
	
	public String getAcod() {
		return acod;
	}
	public void setAcod(String acod) {
		this.acod = acod;
	}
	public String getAdes() {
		return ades;
	}
	public void setAdes(String ades) {
		this.ades = ades;
	}
	
	
}
