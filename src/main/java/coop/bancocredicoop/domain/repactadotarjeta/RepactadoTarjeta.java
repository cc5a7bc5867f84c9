/*
 * Persistent record of a date, a postal piece identifier, a document type and number, a
 * day-and-hours string and a postal address split into seven String fields. Accessors copy values
 * in and out directly, with no trimming, formatting or checks, so a later read returns exactly
 * what a caller stored.
 */
package coop.bancocredicoop.domain.repactadotarjeta;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class RepactadoTarjeta implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	/**
	 * The only non-String field; the getter returns this same mutable Date, so changing it through
	 * the returned reference changes the record.
	 */
	private Date fechaRepactado;
	private String piezaPostal;
	/**
	 * Kept as a String rather than a number, so leading zeros or non-digit characters survive
	 * unchanged.
	 */
	private String numeroDocumento;
	private String tipoDocumento;
	private String diasHorarios;
	/**
	 * The address is stored part by part; joining the parts for display or mailing is left to
	 * callers, and any part may still be null.
	 */
	private String domicilioCalle;
	private String domicilioNumero;
	private String domicilioPisoDto;
	private String domicilioCodigoPostal;
	private String domicilioLocalidad;
	private String domicilioProvincia;

	public Date getFechaRepactado() {
		return fechaRepactado;
	}

	public void setFechaRepactado(Date fechaRepactado) {
		this.fechaRepactado = fechaRepactado;
	}

	public String getPiezaPostal() {
		return piezaPostal;
	}

	public void setPiezaPostal(String piezaPostal) {
		this.piezaPostal = piezaPostal;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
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

	public String getDomicilioProvincia() {
		return domicilioProvincia;
	}

	public void setDomicilioProvincia(String domicilioProvincia) {
		this.domicilioProvincia = domicilioProvincia;
	}
}
