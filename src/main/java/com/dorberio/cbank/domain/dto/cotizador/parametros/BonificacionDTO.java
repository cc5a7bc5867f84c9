/*
 * Holds three string values, bcod, bdes and btipo, with no validation; only the btipo accessors
 * are final, so a subclass may override the other four.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BonificacionDTO implements DataTransferObject {

	private String bcod;
	private String bdes;
	private String btipo;
	
	public final String getBtipo() {
		return btipo;
	}

	public final void setBtipo(String btipo) {
		this.btipo = btipo;
	}

	public String getBcod() {
		return bcod;
	}

	public void setBcod(String bcod) {
		this.bcod = bcod;
	}

	public String getBdes() {
		return bdes;
	}

	public void setBdes(String bdes) {
		this.bdes = bdes;
	}
	
	
	
}
