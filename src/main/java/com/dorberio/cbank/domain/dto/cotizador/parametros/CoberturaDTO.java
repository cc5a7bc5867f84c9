/*
 * Holds four string values, ccob, cdes, cobliga and cobs, with plain getters and setters; only the
 * ccob pair is final, so subclasses can override the rest. No field is checked or defaulted, so
 * each reads null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CoberturaDTO implements DataTransferObject {

	private String ccob;
	private String cdes;
	private String cobliga;
	private String cobs;
	public String getCdes() {
		return cdes;
	}
	public void setCdes(String cdes) {
		this.cdes = cdes;
	}
	public String getCobliga() {
		return cobliga;
	}
	public void setCobliga(String cobliga) {
		this.cobliga = cobliga;
	}
	public String getCobs() {
		return cobs;
	}
	public void setCobs(String cobs) {
		this.cobs = cobs;
	}
	public final String getCcob() {
		return ccob;
	}
	public final void setCcob(String ccob) {
		this.ccob = ccob;
	}
	
}
