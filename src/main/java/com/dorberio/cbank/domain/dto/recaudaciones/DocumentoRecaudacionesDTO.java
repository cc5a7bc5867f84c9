/*
 * Carries one collection document: counts, status, postal address, person, a text amount and three
 * Calendar dates, filled through the full constructor or the setters. Only getFechaRecaudacion
 * derives anything, turning the liquidation date into a java.util.Date. Object fields are stored
 * and returned as the same references, so changes made through a returned Calendar or DTO are seen
 * by this object too.
 */
package com.dorberio.cbank.domain.dto.recaudaciones;

import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;
import java.util.Date;

public class DocumentoRecaudacionesDTO implements DataTransferObject {

	/**
	 * All numeric and boolean fields use wrapper types, so each may be null when the no-argument
	 * constructor leaves it unset.
	 */
	private Integer cantidadComprobantes;
	private DomicilioPostalDTO domicilioPostal;
	private String estado;
	private Calendar fechaLiquidacion;
	private Calendar fechaVencimiento;
	private Calendar fechaVigencia;
	private Integer id;
	/**
	 * The net amount is kept as text, with no parsing here.
	 */
	private String impNeto;
	private String nroLiquidacion;
	private PersonaDTO persona;
	private Boolean piezaUnica;
	private String sucursalRemitente;
	private String tipoDocumento;
	private Integer tipoRecaudacion;

	public DocumentoRecaudacionesDTO() {
	}

	/**
	 * Parameters run in alphabetical field order. fechaVencimiento is taken fifth but assigned
	 * last, which does not change the result because the assignments are independent.
	 */
	public DocumentoRecaudacionesDTO(Integer cantidadComprobantes,
			DomicilioPostalDTO domicilioPostal, String estado,
			Calendar fechaLiquidacion, Calendar fechaVencimiento,
            Calendar fechaVigencia, Integer id, String impNeto,
			String nroLiquidacion, PersonaDTO persona, Boolean piezaUnica,
			String sucursalRemitente, String tipoDocumento,
			Integer tipoRecaudacion) {
		this.cantidadComprobantes = cantidadComprobantes;
		this.domicilioPostal = domicilioPostal;
		this.estado = estado;
		this.fechaLiquidacion = fechaLiquidacion;
		this.fechaVigencia = fechaVigencia;
		this.id = id;
		this.impNeto = impNeto;
		this.nroLiquidacion = nroLiquidacion;
		this.persona = persona;
		this.piezaUnica = piezaUnica;
		this.sucursalRemitente = sucursalRemitente;
		this.tipoDocumento = tipoDocumento;
		this.tipoRecaudacion = tipoRecaudacion;
		this.fechaVencimiento = fechaVencimiento;

	}

	public Integer getCantidadComprobantes() {
		return cantidadComprobantes;
	}

	public void setCantidadComprobantes(Integer cantidadComprobantes) {
		this.cantidadComprobantes = cantidadComprobantes;
	}

	public DomicilioPostalDTO getDomicilioPostal() {
		return domicilioPostal;
	}

	public void setDomicilioPostal(DomicilioPostalDTO domicilioPostal) {
		this.domicilioPostal = domicilioPostal;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Derives the result from fechaLiquidacion through Calendar.getTime, so that date must be set;
	 * a null fechaLiquidacion throws NullPointerException. The returned Date is a new object, so
	 * changing it leaves the Calendar untouched.
	 */
	public Date getFechaRecaudacion() {
		return this.fechaLiquidacion.getTime();
	}

	public Calendar getFechaLiquidacion() {
		return fechaLiquidacion;
	}

	public void setFechaLiquidacion(Calendar fechaLiquidacion) {
		this.fechaLiquidacion = fechaLiquidacion;
	}

	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public Calendar getFechaVigencia() {
		return fechaVigencia;
	}

	public void setFechaVigencia(Calendar fechaVigencia) {
		this.fechaVigencia = fechaVigencia;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getImpNeto() {
		return impNeto;
	}

	public void setImpNeto(String impNeto) {
		this.impNeto = impNeto;
	}

	public String getNroLiquidacion() {
		return nroLiquidacion;
	}

	public void setNroLiquidacion(String nroLiquidacion) {
		this.nroLiquidacion = nroLiquidacion;
	}

	public PersonaDTO getPersona() {
		return persona;
	}

	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	/**
	 * Returns the wrapper as stored, so a caller that unboxes it into a boolean gets
	 * NullPointerException when it is unset.
	 */
	public Boolean getPiezaUnica() {
		return piezaUnica;
	}

	public void setPiezaUnica(Boolean piezaUnica) {
		this.piezaUnica = piezaUnica;
	}

	public String getSucursalRemitente() {
		return sucursalRemitente;
	}

	public void setSucursalRemitente(String sucursalRemitente) {
		this.sucursalRemitente = sucursalRemitente;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Integer getTipoRecaudacion() {
		return tipoRecaudacion;
	}

	public void setTipoRecaudacion(Integer tipoRecaudacion) {
		this.tipoRecaudacion = tipoRecaudacion;
	}
}
