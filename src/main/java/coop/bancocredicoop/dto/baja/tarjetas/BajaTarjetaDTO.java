/*
 * Transfer object of thirteen Strings describing a card (brand, type, number, surname, ownership),
 * its account, a reason with detail text, and contact data: an email plus area codes and numbers
 * for a landline and a mobile. Every accessor reads or writes its field directly, so nothing
 * checks formats or required values.
 */
package coop.bancocredicoop.dto.baja.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BajaTarjetaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String apellidoTarjeta;
	/**
	 * Area codes and phone numbers are separate fields (codigoArea and numeroTel, codAreaCelular
	 * and numeroCelular); the class never joins them, so each pair must be combined by callers.
	 */
	private String codAreaCelular;
	private String codigoArea;
	private String correoElectronico;
	private String detalle;
	private String marcaTarjeta;
	/**
	 * motivo and detalle are free text; no list of allowed reasons is enforced here.
	 */
	private String motivo;
	private String nroCuenta;
	private String numeroCelular;
	/**
	 * Card and account numbers are Strings, so they pass through without numeric conversion,
	 * padding or masking.
	 */
	private String numeroTarjeta;
	private String numeroTel;
	private String tipoTarjeta;
	private String titularidad;

	public String getApellidoTarjeta() {
		return apellidoTarjeta;
	}

	public void setApellidoTarjeta(String apellidoTarjeta) {
		this.apellidoTarjeta = apellidoTarjeta;
	}

	public String getCodAreaCelular() {
		return codAreaCelular;
	}

	public void setCodAreaCelular(String codAreaCelular) {
		this.codAreaCelular = codAreaCelular;
	}

	public String getCodigoArea() {
		return codigoArea;
	}

	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}

	public String getCorreoElectronico() {
		return correoElectronico;
	}

	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}

	public void setMarcaTarjeta(String marcaTarjeta) {
		this.marcaTarjeta = marcaTarjeta;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	public String getNumeroCelular() {
		return numeroCelular;
	}

	public void setNumeroCelular(String numeroCelular) {
		this.numeroCelular = numeroCelular;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public String getNumeroTel() {
		return numeroTel;
	}

	public void setNumeroTel(String numeroTel) {
		this.numeroTel = numeroTel;
	}

	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public String getTitularidad() {
		return titularidad;
	}

	public void setTitularidad(String titularidad) {
		this.titularidad = titularidad;
	}
}
