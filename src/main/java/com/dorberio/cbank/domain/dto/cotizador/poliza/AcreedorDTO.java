/*
 * Carries two string values: atiene starts as "NO", so a new instance reports that without any
 * setter call, while aapellido stays null until it is set.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Acreedor
 */
public class AcreedorDTO implements DataTransferObject {

	private String atiene = "NO";
	private String aapellido;
	
	
	public String getAapellido() {
		return aapellido;
	}
	public void setAapellido(String aapellido) {
		this.aapellido = aapellido;
	}
	public String getAtiene() {
		return atiene;
	}
	public void setAtiene(String atiene) {
		this.atiene = atiene;
	}
	

}
