/*
 * Holds three string values, pcod, pdes and iibb, with plain getters and setters; nothing is
 * validated, so each field reads null until its setter runs.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ProvinciaDTO implements DataTransferObject {

	private String pcod;
	private String pdes;
	private String iibb;
	
	public String getIibb() {
		return iibb;
	}
	public void setIibb(String iibb) {
		this.iibb = iibb;
	}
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
