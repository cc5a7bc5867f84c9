/*
 * Holds three string values, acod, ades and aimp, with plain getters and setters; no checks are
 * made, so each field stays null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AccesorioDTO implements DataTransferObject {
	
	private String acod;
	private String ades;
	private String aimp;
	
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
	public String getAimp() {
		return aimp;
	}
	public void setAimp(String aimp) {
		this.aimp = aimp;
	}
	
	

}
