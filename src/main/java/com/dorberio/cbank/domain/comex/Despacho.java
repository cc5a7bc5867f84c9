/*
 * Mutable persistable record for one Despacho, holding its number, dates, text fields, currency
 * code, amounts and balance, status strings, several file references and regulatory fields. Every
 * member is a field, the no-argument constructor, or a getter or setter that stores or returns the
 * value as given, so nothing is validated, derived or defaulted. Because equals and hashCode are
 * not overridden, two instances are equal only when they are the same object. This matters when
 * instances sit in a Set such as the one MercaderiaSinDespacho keeps.
 */
package com.dorberio.cbank.domain.comex;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

public class Despacho implements Persistible {
		
	private Long id;
	private String nroDespacho;
    /**
     * The date fields are java.sql.Date and stay null until their setters are called, since the
     * constructor assigns nothing.
     */
    private Date fechaOfic;
    private Date fechaEmbarque;
	private String proveedor;
	private String incoterm;
	/**
	 * Currency is kept as a boxed Short code. Nothing here maps it to any currency object, and it
	 * may be null.
	 */
	private Short divisa;
	/**
	 * Amounts are boxed Doubles, so each may be null. The class keeps no relation between
	 * montoTotal, saldo, importeAfectar and importeEquivalente, so callers must keep them
	 * consistent.
	 */
	private Double montoTotal;
	private Double saldo;
    /**
     * Status is free text. No setter restricts it to a set of values or checks a transition.
     */
    private String estado;
    private Double importeAfectar;
    private Double importeEquivalente;
    /**
     * The arch fields are plain strings. Nothing in this class opens, checks or resolves them.
     */
    private String archImportacion;
    private String archComercial;
    private String archTransporte;
    private String archOtros1;
    private String archOtros2;
    private String archOtros3;
    private String numeroDJAI;
    /**
     * Boxed Short, so an unset code (null) stays distinct from a code of zero.
     */
    private Short codigoExceptionAfip;
    private String estadoAFIP;
    private Date fechaEntregaMercaderia;
    
    /**
     * Leaves every field null. Callers fill the record through the setters one by one, in any
     * order.
     */
    public Despacho() {
    }
    
	public Date getFechaEntregaMercaderia() {
		return fechaEntregaMercaderia;
	}
	public void setFechaEntregaMercaderia(Date fechaEntregaMercaderia) {
		this.fechaEntregaMercaderia = fechaEntregaMercaderia;
	}
	public Short getCodigoExceptionAfip() {
		return codigoExceptionAfip;
	}
	public void setCodigoExceptionAfip(Short codigoExceptionAfip) {
		this.codigoExceptionAfip = codigoExceptionAfip;
	}
	public String getNumeroDJAI() {
		return numeroDJAI;
	}
	public String getEstadoAFIP() {
		return estadoAFIP;
	}
	public void setNumeroDJAI(String numeroDJAI) {
		this.numeroDJAI = numeroDJAI;
	}
	public void setEstadoAFIP(String estadoAFIP) {
		this.estadoAFIP = estadoAFIP;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNroDespacho() {
		return nroDespacho; 
	}
	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}
	public Date getFechaOfic() {
		return fechaOfic;
	}
	public void setFechaOfic(Date fechaOfic) {
		this.fechaOfic = fechaOfic;
	}
	public Date getFechaEmbarque() {
		return fechaEmbarque;
	}
	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}
	public String getProveedor() {
		return proveedor;
	}
	public void setProveedor(String proveedor) {
		this.proveedor = proveedor;
	}
	public String getIncoterm() {
		return incoterm;
	}
	public void setIncoterm(String incoterm) {
		this.incoterm = incoterm;
	}
	public Short getDivisa() {
		return divisa;
	}
	public void setDivisa(Short divisa) {
		this.divisa = divisa;
	}
	public Double getMontoTotal() {
		return montoTotal;
	}
	public void setMontoTotal(Double montoTotal) {
		this.montoTotal = montoTotal;
	}
	public Double getSaldo() {
		return saldo;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public Double getImporteAfectar() {
		return importeAfectar;
	}
	public void setImporteAfectar(Double importeAfectar) {
		this.importeAfectar = importeAfectar;
	}
	public String getArchImportacion() {
		return archImportacion;
	}
	public void setArchImportacion(String archImportacion) {
		this.archImportacion = archImportacion;
	}
	public String getArchComercial() {
		return archComercial;
	}
	public void setArchComercial(String archComercial) {
		this.archComercial = archComercial;
	}
	public String getArchTransporte() {
		return archTransporte;
	}
	public void setArchTransporte(String archTransporte) {
		this.archTransporte = archTransporte;
	}
	public String getArchOtros1() {
		return archOtros1;
	}
	public void setArchOtros1(String archOtros1) {
		this.archOtros1 = archOtros1;
	}
	public String getArchOtros2() {
		return archOtros2;
	}
	public void setArchOtros2(String archOtros2) {
		this.archOtros2 = archOtros2;
	}
	public String getArchOtros3() {
		return archOtros3;
	}
	public void setArchOtros3(String archOtros3) {
		this.archOtros3 = archOtros3;
	}

	/**
	 * Set independently of importeAfectar. No conversion or rate is applied here.
	 */
	public Double getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(Double importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}
}
