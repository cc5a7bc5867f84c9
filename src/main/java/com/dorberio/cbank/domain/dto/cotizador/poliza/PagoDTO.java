/*
 * Holds five string values prefixed f (ftipo, fmoneda, fbanco, fsucursal and fcuenta), each null
 * until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Pago
 */
public class PagoDTO implements DataTransferObject {

	/**
	 * All five are kept as text with no validation, so values that look numeric keep any leading
	 * zeros or padding the caller supplies, and nothing checks that they agree with each other.
	 */
	private String ftipo;
	private String fmoneda;
	private String fbanco;
	private String fsucursal;
	private String fcuenta;

	public String getFbanco() {
		return fbanco;
	}

	public void setFbanco(String fbanco) {
		this.fbanco = fbanco;
	}

	public String getFcuenta() {
		return fcuenta;
	}

	public void setFcuenta(String fcuenta) {
		this.fcuenta = fcuenta;
	}

	public String getFmoneda() {
		return fmoneda;
	}

	public void setFmoneda(String fmoneda) {
		this.fmoneda = fmoneda;
	}

	public String getFsucursal() {
		return fsucursal;
	}

	public void setFsucursal(String fsucursal) {
		this.fsucursal = fsucursal;
	}

	public String getFtipo() {
		return ftipo;
	}

	public void setFtipo(String ftipo) {
		this.ftipo = ftipo;
	}
}
