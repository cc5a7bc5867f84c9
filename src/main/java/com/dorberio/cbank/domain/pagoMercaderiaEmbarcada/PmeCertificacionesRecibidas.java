/*
 * Holds one PmeCertificacionesRecibidas record as mutable state, with a getter and a setter per
 * field and no validation or derived values. Its date fields are java.sql.Date, while
 * PagoMercaderiaEmbarcada uses java.util.Date, and no field here refers to another record.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

/**
 * Equality is identity only, because equals and hashCode are not overridden.
 */
public class PmeCertificacionesRecibidas implements Persistible {
	
	private Long id;
	private String nroDespacho;
	/**
	 * java.sql.Date is a subclass of java.util.Date, so values read here can go wherever a
	 * java.util.Date is expected, but not the other way round.
	 */
	private Date fechaEmbarque;
	private Date fechaEmision;
	/**
	 * Integer rather than Short, so this code may exceed 32767.
	 */
	private Integer entidadEmisora;
	private Date fechaVencimiento;
	private String beneficiario;
	private Short divisaCod;
	/**
	 * monto and montoAfectar are separate Doubles, and nothing here keeps montoAfectar at or below
	 * monto.
	 */
	private Double monto;
	private Short codigoExepcionAfip;
	/**
	 * estadoAFIP and estado are independent Strings with no fixed set of allowed values in this
	 * class.
	 */
	private String estadoAFIP;
	private Double montoAfectar;
	private String estado;
	private String numeroDJAI;
	private Date fechaEntregaMercaderias;
	private String archImportacion;
	private String archComercial;
	private String archTransporte;
	
	public Long getId() {
		return id;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}

	public Date getFechaEmbarque() {
		return fechaEmbarque;
	}

	public Date getFechaEmision() {
		return fechaEmision;
	}

	public Integer getEntidadEmisora() {
		return entidadEmisora;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public String getBeneficiario() {
		return beneficiario;
	}

	public Short getDivisaCod() {
		return divisaCod;
	}

	public Double getMonto() {
		return monto;
	}

	public Short getCodigoExepcionAfip() {
		return codigoExepcionAfip;
	}

	public String getEstadoAFIP() {
		return estadoAFIP;
	}

	public String getEstado() {
		return estado;
	}

	public String getNumeroDJAI() {
		return numeroDJAI;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}

	/**
	 * Requires java.sql.Date, so a java.util.Date d must first be converted, e.g. new
	 * java.sql.Date(d.getTime()).
	 */
	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	public void setFechaEmision(Date fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	public void setEntidadEmisora(Integer entidadEmisora) {
		this.entidadEmisora = entidadEmisora;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}

	public void setDivisaCod(Short divisaCod) {
		this.divisaCod = divisaCod;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public void setCodigoExepcionAfip(Short codigoExepcionAfip) {
		this.codigoExepcionAfip = codigoExepcionAfip;
	}

	public void setEstadoAFIP(String estadoAFIP) {
		this.estadoAFIP = estadoAFIP;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setNumeroDJAI(String numeroDJAI) {
		this.numeroDJAI = numeroDJAI;
	}

	public Date getFechaEntregaMercaderias() {
		return fechaEntregaMercaderias;
	}

	/**
	 * Copying PagoMercaderiaEmbarcada.getFechaEntregaMercaderias() here needs that conversion;
	 * calling getTime on a null source throws NullPointerException.
	 */
	public void setFechaEntregaMercaderias(Date fechaEntregaMercaderias) {
		this.fechaEntregaMercaderias = fechaEntregaMercaderias;
	}

	public Double getMontoAfectar() {
		return montoAfectar;
	}

	public void setMontoAfectar(Double montoAfectar) {
		this.montoAfectar = montoAfectar;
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
}
