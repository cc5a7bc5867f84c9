/*
 * Holds one credit document as plain mutable state: a description, a postal address and a person
 * from the buzonelec DTOs, a status, three Calendar dates, a currency, an operation number, a
 * single-piece flag and a sending branch. It is filled either by the no-argument constructor
 * followed by setters or by the all-fields constructor, and read back through getters. No method
 * checks or derives any value.
 */
package com.dorberio.cbank.domain.dto.creditos;

import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;

public class DocumentoCreditosDTO implements DataTransferObject {

	private String descripcion;
	private DomicilioPostalDTO domicilioPostal;
	private String estado;
	/**
	 * The three Calendar fields are stored and returned by reference, so changing a Calendar
	 * passed to a setter or obtained from a getter also changes this object.
	 */
	private Calendar fechaPago;
	private Calendar fechaVencimiento;
	private Calendar fechaVigencia;
	/**
	 * id and piezaUnica use wrapper types, so either is null when never set, and unboxing such a
	 * value to int or boolean throws NullPointerException.
	 */
	private Integer id;
	private String moneda;
	private String nroOperacion;
	private PersonaDTO persona;
	private Boolean piezaUnica;
	private String sucursalRemitente;
	
	public DocumentoCreditosDTO() {
		super();
	}

	/**
	 * Parameters follow the alphabetical order of the fields. Three consecutive Calendars and
	 * several Strings share a type, so swapping two of them still compiles and quietly stores
	 * values in the wrong fields.
	 */
	public DocumentoCreditosDTO(String descripcion,
			DomicilioPostalDTO domicilioPostal, String estado,
			Calendar fechaPago, Calendar fechaVencimiento,
			Calendar fechaVigencia, Integer id, String moneda,
			String nroOperacion, PersonaDTO persona, Boolean piezaUnica,
			String sucursalRemitente) {
		super();
		this.descripcion = descripcion;
		this.domicilioPostal = domicilioPostal;
		this.estado = estado;
		this.fechaPago = fechaPago;
		this.fechaVencimiento = fechaVencimiento;
		this.fechaVigencia = fechaVigencia;
		this.id = id;
		this.moneda = moneda;
		this.nroOperacion = nroOperacion;
		this.persona = persona;
		this.piezaUnica = piezaUnica;
		this.sucursalRemitente = sucursalRemitente;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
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

	public Calendar getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(Calendar fechaPago) {
		this.fechaPago = fechaPago;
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

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public PersonaDTO getPersona() {
		return persona;
	}

	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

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
	
}
