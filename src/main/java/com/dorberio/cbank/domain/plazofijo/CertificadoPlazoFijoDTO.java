/*
 * Data transfer object for one fixed-term certificate, carrying its number, maturity date,
 * capital, refund amount, currency and a reported date, filled either by the five-argument
 * constructor plus a setter or by setters alone.
 */
package com.dorberio.cbank.domain.plazofijo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class CertificadoPlazoFijoDTO implements DataTransferObject {

    /**
     * Serialization version, kept at 1 while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String numeroCertificado;
    /**
     * Date is mutable and the getter returns the stored reference, so a caller that changes the
     * returned Date changes this object too.
     */
    private Date fechaVencimiento;
    private Double capital;
    private Double montoReembolso;
    private String moneda;
    private Date fechaInformada;

    /**
     * Sets five of the six fields and leaves fechaInformada null, so it has to be set through its
     * own setter.
     */
    public CertificadoPlazoFijoDTO(String numeroCertificado, Date fechaVencimiento, Double capital, Double montoReembolso, String moneda) {
	this.numeroCertificado = numeroCertificado;
	this.fechaVencimiento = fechaVencimiento;
	this.capital = capital;
	this.montoReembolso = montoReembolso;
	this.moneda = moneda;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public CertificadoPlazoFijoDTO() {

    }

    public String getNumeroCertificado() {
	return numeroCertificado;
    }
    public void setNumeroCertificado(String numeroCertificado) {
	this.numeroCertificado = numeroCertificado;
    }

    public Date getFechaVencimiento() {
	return fechaVencimiento;
    }
    public void setFechaVencimiento(Date fechaVencimiento) {
	this.fechaVencimiento = fechaVencimiento;
    }

    public Double getCapital() {
	return capital;
    }
    public void setCapital(Double capital) {
	this.capital = capital;
    }

    public Double getMontoReembolso() {
	return montoReembolso;
    }
    public void setMontoReembolso(Double montoReembolso) {
	this.montoReembolso = montoReembolso;
    }

    public String getMoneda() {
	return moneda;
    }
    public void setMoneda(String moneda) {
	this.moneda = moneda;
    }

    public Date getFechaInformada() {
	return fechaInformada;
    }
    public void setFechaInformada(Date fechaInformada) {
	this.fechaInformada = fechaInformada;
    }

}
