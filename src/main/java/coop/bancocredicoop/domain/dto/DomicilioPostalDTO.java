/*
 * Carries a postal address as separate text parts (street, number, floor, apartment, locality,
 * province and country) plus domicilioVentana. The class only stores them and does no formatting
 * or validation.
 */
package coop.bancocredicoop.domain.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Postal address as the mailbox web services report it.
 */
public class DomicilioPostalDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String calle;
	/**
	 * Number, floor and apartment are strings, so values with letters or leading zeros pass
	 * through unchanged, and any of them can be null.
	 */
	private String nro;
	private String piso;
	private String dpto;
	private String localidad;
	private String pcia;
	private String pais;
	/**
	 * Held apart from the other parts; nothing in this class builds it from them or keeps the two
	 * in step.
	 */
	private String domicilioVentana;

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getDpto() {
		return dpto;
	}

	public void setDpto(String dpto) {
		this.dpto = dpto;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getPcia() {
		return pcia;
	}

	public void setPcia(String pcia) {
		this.pcia = pcia;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getDomicilioVentana() {
		return domicilioVentana;
	}

	public void setDomicilioVentana(String domicilioVentana) {
		this.domicilioVentana = domicilioVentana;
	}
}
