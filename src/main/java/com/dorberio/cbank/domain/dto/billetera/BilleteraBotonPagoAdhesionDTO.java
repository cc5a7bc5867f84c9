/*
 * Holds the data of one adhesion as plain fields: an adherent id and email, company legal data,
 * separate legal and billing addresses, a representative's name and contact numbers, and bank
 * data. There is one getter and setter per field and no validation, conversion or defaulting.
 * Values leave exactly as the caller set them, and any field never set stays null.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BilleteraBotonPagoAdhesionDTO implements DataTransferObject {
	
	/**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * idAdherente is the only field that is not a String. As a Long it can be null, unlike a
     * primitive, so readers must handle a missing id.
     */
    private Long idAdherente;
	private String email;
	
	/* Datos legales */
	private String nombreFantasia;
	/**
	 * Tax identifiers and conditions are kept as free text with no format check, so any
	 * normalising must happen before the setter or after the getter.
	 */
	private String razonSocial;
	private String numeroCuit;
	private String actividad;
	private String condicionIVA;
	private String condicionIIBB;
	
	/* Domicilio Legal */
	private String calleLegal;
	/**
	 * Street numbers, floors, units and postal codes are Strings, so leading zeros and letters are
	 * kept exactly as given.
	 */
	private String numeroLegal;
	private String pisoLegal;
	private String deptoLegal;
	private String cpLegal;
	private String provinciaLegal;
	private String localidadLegal;
	
	/* Domicilio de Facturacion */
	private String calleFacturacion;
	/**
	 * The billing address repeats the legal address fields under separate names. Nothing here
	 * copies one set to the other, so both must be filled even when they match.
	 */
	private String numeroFacturacion;
	private String pisoFacturacion;
	private String deptoFacturacion;
	private String cpFacturacion;
	private String provinciaFacturacion;
	private String localidadFacturacion;
	
	/* Apoderado */
	private String nombre;
	private String apellido;
	/**
	 * dni and both phone fields are plain text, so no digit check or length limit applies here.
	 */
	private String dni;
	private String telefonoMovil;
	private String telefonoLinea;
	
	/* Datos bancarios */
	private String cbu;
	/**
	 * acrediAuto is a String, not a boolean, so whatever flag values the caller uses are stored
	 * verbatim and must be compared as text by readers.
	 */
	private String acrediAuto;
	
	/**
	 * Accessors read and replace fields directly, so a getter returns null until its setter has
	 * run, and a setter accepts null.
	 */
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNombreFantasia() {
		return nombreFantasia;
	}
	public void setNombreFantasia(String nombreFantasia) {
		this.nombreFantasia = nombreFantasia;
	}
	public String getRazonSocial() {
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	public String getNumeroCuit() {
		return numeroCuit;
	}
	public void setNumeroCuit(String numeroCuit) {
		this.numeroCuit = numeroCuit;
	}
	public String getActividad() {
		return actividad;
	}
	public void setActividad(String actividad) {
		this.actividad = actividad;
	}
	public String getCondicionIVA() {
		return condicionIVA;
	}
	public void setCondicionIVA(String condicionIVA) {
		this.condicionIVA = condicionIVA;
	}
	public String getCondicionIIBB() {
		return condicionIIBB;
	}
	public void setCondicionIIBB(String condicionIIBB) {
		this.condicionIIBB = condicionIIBB;
	}
	public String getCalleLegal() {
		return calleLegal;
	}
	public void setCalleLegal(String calleLegal) {
		this.calleLegal = calleLegal;
	}
	public String getNumeroLegal() {
		return numeroLegal;
	}
	public void setNumeroLegal(String numeroLegal) {
		this.numeroLegal = numeroLegal;
	}
	public String getPisoLegal() {
		return pisoLegal;
	}
	public void setPisoLegal(String pisoLegal) {
		this.pisoLegal = pisoLegal;
	}
	public String getDeptoLegal() {
		return deptoLegal;
	}
	public void setDeptoLegal(String deptoLegal) {
		this.deptoLegal = deptoLegal;
	}
	public String getCpLegal() {
		return cpLegal;
	}
	public void setCpLegal(String cpLegal) {
		this.cpLegal = cpLegal;
	}
	public String getProvinciaLegal() {
		return provinciaLegal;
	}
	public void setProvinciaLegal(String provinciaLegal) {
		this.provinciaLegal = provinciaLegal;
	}
	public String getLocalidadLegal() {
		return localidadLegal;
	}
	public void setLocalidadLegal(String localidadLegal) {
		this.localidadLegal = localidadLegal;
	}
	public String getCalleFacturacion() {
		return calleFacturacion;
	}
	public void setCalleFacturacion(String calleFacturacion) {
		this.calleFacturacion = calleFacturacion;
	}
	public String getNumeroFacturacion() {
		return numeroFacturacion;
	}
	public void setNumeroFacturacion(String numeroFacturacion) {
		this.numeroFacturacion = numeroFacturacion;
	}
	public String getPisoFacturacion() {
		return pisoFacturacion;
	}
	public void setPisoFacturacion(String pisoFacturacion) {
		this.pisoFacturacion = pisoFacturacion;
	}
	public String getDeptoFacturacion() {
		return deptoFacturacion;
	}
	public void setDeptoFacturacion(String deptoFacturacion) {
		this.deptoFacturacion = deptoFacturacion;
	}
	public String getCpFacturacion() {
		return cpFacturacion;
	}
	public void setCpFacturacion(String cpFacturacion) {
		this.cpFacturacion = cpFacturacion;
	}
	public String getProvinciaFacturacion() {
		return provinciaFacturacion;
	}
	public void setProvinciaFacturacion(String provinciaFacturacion) {
		this.provinciaFacturacion = provinciaFacturacion;
	}
	public String getLocalidadFacturacion() {
		return localidadFacturacion;
	}
	public void setLocalidadFacturacion(String localidadFacturacion) {
		this.localidadFacturacion = localidadFacturacion;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getApellido() {
		return apellido;
	}
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	public String getDni() {
		return dni;
	}
	public void setDni(String dni) {
		this.dni = dni;
	}
	public String getTelefonoMovil() {
		return telefonoMovil;
	}
	public void setTelefonoMovil(String telefonoMovil) {
		this.telefonoMovil = telefonoMovil;
	}
	public String getTelefonoLinea() {
		return telefonoLinea;
	}
	public void setTelefonoLinea(String telefonoLinea) {
		this.telefonoLinea = telefonoLinea;
	}
	public String getCbu() {
		return cbu;
	}
	public void setCbu(String cbu) {
		this.cbu = cbu;
	}
	public String getAcrediAuto() {
		return acrediAuto;
	}
	public void setAcrediAuto(String acrediAuto) {
		this.acrediAuto = acrediAuto;
	}
	/**
	 * idAdherente's accessors come last although the field is declared first; ordering has no
	 * effect on behaviour.
	 */
	public Long getIdAdherente() {
		return idAdherente;
	}
	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}
	
}
