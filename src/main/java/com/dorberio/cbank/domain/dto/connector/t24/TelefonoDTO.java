/*
 * Holds a phone number split into area code, number and prefix, all as strings so leading zeros
 * survive. Nothing joins the parts into one number.
 */
package com.dorberio.cbank.domain.dto.connector.t24;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TelefonoDTO implements DataTransferObject {

	private static final long serialVersionUID = 2618948247439214229L;

	private String codArea;
	
	private String numero;
	
	private String prefijo;

	public String getCodArea() {
		return codArea;
	}
	
	public void setCodArea(String codArea) {
		this.codArea = codArea;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumero() {
		return numero;
	}

	public String getPrefijo() {
		return prefijo;
	}

	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}
	
}
