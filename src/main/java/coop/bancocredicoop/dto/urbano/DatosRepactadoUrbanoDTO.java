/*
 * Carries the data sent for a repactado of a postal piece. It holds the piece id, the recipient's
 * name and document, and a delivery address split into street, number, floor and unit, cross
 * street, locality, province and postal code. It also holds preferred days and hours, observations
 * and a cambio value. Every field is a String with no parsing or validation, so formats are left
 * to the code that fills and reads it.
 */
package coop.bancocredicoop.dto.urbano;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DatosRepactadoUrbanoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * cambio is a plain String; this class sets no allowed values for it.
	 */
	private String cambio;
	private String diasHorarios;
	private String domicilioCalle;
	private String domicilioCodigoPostal;
	private String domicilioLocalidad;
	private String domicilioNumero;
	/**
	 * domicilioPisoDto keeps floor and unit together in one String rather than as two fields.
	 */
	private String domicilioPisoDto;
	private String domicilioProvincia;
	private String domicilioTransversal;
	private String nombre;
	/**
	 * numeroDocumento and tipoDocumento are Strings, so the document number keeps leading zeros
	 * and any punctuation as received.
	 */
	private String numeroDocumento;
	private String observaciones;
	/**
	 * piezaPostal has the same name and type as in ConfirmacionRepactadoUrbanoDTO and
	 * PiezaPostalUrbanoDTO, so the value can be copied between the three unchanged.
	 */
	private String piezaPostal;
	private String tipoDocumento;

	public String getCambio() {
		return cambio;
	}

	public void setCambio(String cambio) {
		this.cambio = cambio;
	}

	public String getDiasHorarios() {
		return diasHorarios;
	}

	public void setDiasHorarios(String diasHorarios) {
		this.diasHorarios = diasHorarios;
	}

	public String getDomicilioCalle() {
		return domicilioCalle;
	}

	public void setDomicilioCalle(String domicilioCalle) {
		this.domicilioCalle = domicilioCalle;
	}

	public String getDomicilioCodigoPostal() {
		return domicilioCodigoPostal;
	}

	public void setDomicilioCodigoPostal(String domicilioCodigoPostal) {
		this.domicilioCodigoPostal = domicilioCodigoPostal;
	}

	public String getDomicilioLocalidad() {
		return domicilioLocalidad;
	}

	public void setDomicilioLocalidad(String domicilioLocalidad) {
		this.domicilioLocalidad = domicilioLocalidad;
	}

	public String getDomicilioNumero() {
		return domicilioNumero;
	}

	public void setDomicilioNumero(String domicilioNumero) {
		this.domicilioNumero = domicilioNumero;
	}

	public String getDomicilioPisoDto() {
		return domicilioPisoDto;
	}

	public void setDomicilioPisoDto(String domicilioPisoDto) {
		this.domicilioPisoDto = domicilioPisoDto;
	}

	public String getDomicilioProvincia() {
		return domicilioProvincia;
	}

	public void setDomicilioProvincia(String domicilioProvincia) {
		this.domicilioProvincia = domicilioProvincia;
	}

	public String getDomicilioTransversal() {
		return domicilioTransversal;
	}

	public void setDomicilioTransversal(String domicilioTransversal) {
		this.domicilioTransversal = domicilioTransversal;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getPiezaPostal() {
		return piezaPostal;
	}

	public void setPiezaPostal(String piezaPostal) {
		this.piezaPostal = piezaPostal;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
