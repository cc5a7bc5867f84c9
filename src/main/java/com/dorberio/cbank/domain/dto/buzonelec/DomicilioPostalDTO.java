/*
 * Serializable postal address bean with eight string parts, filled either through the all-argument
 * constructor or through setters after the empty one. No part is parsed or checked, and the class
 * keeps no link between them.
 */
package com.dorberio.cbank.domain.dto.buzonelec;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A postal address as the electronic mailbox service sends it.
 */
public class DomicilioPostalDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	private String calle;
	/**
	 * Held as a string of its own beside the separate parts; the class neither builds it from them
	 * nor keeps it in step when they change.
	 */
	private String domicilioVentana;
	private String dpto;
	private String localidad;
	private String nro;
	private String pais;
	private String pcia;
	private String piso;

	public DomicilioPostalDTO() {
	}

	/**
	 * Arguments follow the alphabetical field order, not a street-first reading: calle,
	 * domicilioVentana, dpto, localidad, nro, pais, pcia, piso. All eight are Strings, so two
	 * swapped arguments still compile and land in the wrong fields.
	 */
	public DomicilioPostalDTO(String calle, String domicilioVentana, String dpto, String localidad, String nro, String pais, String pcia, String piso) {
		this.calle = calle;
		this.domicilioVentana = domicilioVentana;
		this.dpto = dpto;
		this.localidad = localidad;
		this.nro = nro;
		this.pais = pais;
		this.pcia = pcia;
		this.piso = piso;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getDomicilioVentana() {
		return domicilioVentana;
	}

	public void setDomicilioVentana(String domicilioVentana) {
		this.domicilioVentana = domicilioVentana;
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

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getPcia() {
		return pcia;
	}

	public void setPcia(String pcia) {
		this.pcia = pcia;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}
}
