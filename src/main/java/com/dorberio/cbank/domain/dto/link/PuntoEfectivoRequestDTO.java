/*
 * Gathers the inputs of one request as seven strings (card, amount, account, document and
 * reference), each set on its own and never validated here.
 */
package com.dorberio.cbank.domain.dto.link;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PuntoEfectivoRequestDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String numeroTarjeta;

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	/**
	 * The amount is text, not a number, so its format, such as decimal separator or scale, is
	 * whatever the caller puts in; nothing here parses it.
	 */
	private String importe;

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	private String nroCuenta;

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	private String tipoCuenta;

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	/**
	 * Document number and type travel as separate fields, nroDocumento and tipoDoc, and nothing
	 * here ties them together.
	 */
	private String nroDocumento;

	public String getNroDocumento() {
		return nroDocumento;
	}

	public void setNroDocumento(String nroDocumento) {
		this.nroDocumento = nroDocumento;
	}

	private String tipoDoc;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	private String referencia;

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
