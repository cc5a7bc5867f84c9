/*
 * Holds eleven string values: ten prefixed p (provincia, localidad, codpostal, calle, altura,
 * piso, depto and three telefono parts) plus an unprefixed estafeta. Each is null until set, and
 * setters store the argument as given with no trimming or format check.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Postal
 */
public class PostalDTO implements DataTransferObject {

	/**
	 * The p suffixes match the address and telefono fields of both groups in AseguradoDTO, but no
	 * values are shared; copying between the two objects takes one set call per field.
	 */
	private String pprovincia;
	private String plocalidad;
	private String pcodpostal;
	private String pcalle;
	private String paltura;
	private String ppiso;
	private String pdepto;
	/**
	 * The telefono value is split into area, pref and nro, and nothing here joins them or checks
	 * them together.
	 */
	private String ptelefonoarea;
	private String ptelefonopref;
	private String ptelefononro;
	private String estafeta;

	public String getPaltura() {
		return paltura;
	}

	public void setPaltura(String paltura) {
		this.paltura = paltura;
	}

	public String getPcalle() {
		return pcalle;
	}

	public void setPcalle(String pcalle) {
		this.pcalle = pcalle;
	}

	public String getPcodpostal() {
		return pcodpostal;
	}

	public void setPcodpostal(String pcodpostal) {
		this.pcodpostal = pcodpostal;
	}

	public String getPdepto() {
		return pdepto;
	}

	public void setPdepto(String pdepto) {
		this.pdepto = pdepto;
	}

	public String getPlocalidad() {
		return plocalidad;
	}

	public void setPlocalidad(String plocalidad) {
		this.plocalidad = plocalidad;
	}

	public String getPpiso() {
		return ppiso;
	}

	public void setPpiso(String ppiso) {
		this.ppiso = ppiso;
	}

	public String getPprovincia() {
		return pprovincia;
	}

	public void setPprovincia(String pprovincia) {
		this.pprovincia = pprovincia;
	}

	public String getPtelefonoarea() {
		return ptelefonoarea;
	}

	public void setPtelefonoarea(String ptelefonoarea) {
		this.ptelefonoarea = ptelefonoarea;
	}

	public String getPtelefonopref() {
		return ptelefonopref;
	}

	/**
	 * The parameter is named ptelefonopreef, but the value is stored in ptelefonopref.
	 */
	public void setPtelefonopref(String ptelefonopreef) {
		this.ptelefonopref = ptelefonopreef;
	}

	public String getPtelefononro() {
		return ptelefononro;
	}

	public void setPtelefononro(String ptelefononro) {
		this.ptelefononro = ptelefononro;
	}

	public String getEstafeta() {
		return estafeta;
	}

	public void setEstafeta(String estafeta) {
		this.estafeta = estafeta;
	}
}
