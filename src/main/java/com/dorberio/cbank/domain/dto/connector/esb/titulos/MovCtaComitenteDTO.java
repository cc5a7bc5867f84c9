/*
 * Serializable bean for one movement of the account: date, operation type and number, operating
 * branch, especie, currency and formula, all held as strings.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MovCtaComitenteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The date is kept as text, so sorting movements by this field orders characters rather than
	 * calendar days, unless the text format makes the two agree.
	 */
	private String fecha;

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	private String tipoOperacion;

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	/**
	 * A String, so leading zeros in the operation number are kept as received.
	 */
	private String numeroOperacion;

	public String getNumeroOperacion() {
		return numeroOperacion;
	}

	public void setNumeroOperacion(String numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}

	private String sucursalOperacion;

	public String getSucursalOperacion() {
		return sucursalOperacion;
	}

	public void setSucursalOperacion(String sucursalOperacion) {
		this.sucursalOperacion = sucursalOperacion;
	}

	private String especie;

	public String getEspecie() {
		return especie;
	}

	public void setEspecie(String especie) {
		this.especie = especie;
	}

	private String moneda;

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	private String formulaOperacion;

	public String getFormulaOperacion() {
		return formulaOperacion;
	}

	public void setFormulaOperacion(String formulaOperacion) {
		this.formulaOperacion = formulaOperacion;
	}
}
