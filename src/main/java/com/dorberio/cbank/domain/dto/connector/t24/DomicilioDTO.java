/*
 * Serializable address bean with street, number, floor, department, locality, neighbourhood and
 * postal code, plus two code-and-description pairs, one for the province and one for the address
 * type. Every field is a string set on its own, so the class never keeps a code in step with its
 * description.
 */
package com.dorberio.cbank.domain.dto.connector.t24;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DomicilioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String calle;

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	/**
	 * A String, so house numbers that are not plain digits are kept as given.
	 */
	private String numero;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	private String piso;

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	private String departamento;

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	private String localidad;

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	private String barrio;

	public String getBarrio() {
		return barrio;
	}

	public void setBarrio(String barrio) {
		this.barrio = barrio;
	}

	private String codigoPostal;

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	/**
	 * Paired with provincia; setting one leaves the other unchanged, so code that changes the
	 * province must set both.
	 */
	private String codProvincia;

	public String getCodProvincia() {
		return codProvincia;
	}

	public void setCodProvincia(String codProvincia) {
		this.codProvincia = codProvincia;
	}

	private String provincia;

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	private String tipoDomicilio;

	public String getTipoDomicilio() {
		return tipoDomicilio;
	}

	public void setTipoDomicilio(String tipoDomicilio) {
		this.tipoDomicilio = tipoDomicilio;
	}

	/**
	 * Paired with tipoDomicilio in the same way codProvincia is paired with provincia.
	 */
	private String codTipoDomicilio;

	public String getCodTipoDomicilio() {
		return codTipoDomicilio;
	}

	public void setCodTipoDomicilio(String codTipoDomicilio) {
		this.codTipoDomicilio = codTipoDomicilio;
	}
}
