/*
 * Data transfer object for one securities line of an account, carrying a reported date, the
 * account's type, branch and number, and the holding's type, name, quantity, quotation and amount.
 * It has only the default constructor, so every field starts null and is filled through setters,
 * and nothing checks or derives one value from another.
 */
package com.dorberio.cbank.domain.plazofijo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class CuentaTitulosDTO implements DataTransferObject {

    /**
     * Stored and returned as the same mutable Date reference, so changing the returned object
     * changes this DTO.
     */
    private Date fechaInformada;
    private String cuentaTipo;
    /**
     * Branch and number are Strings, so any leading zeros a caller passes in are kept as given.
     */
    private String cuentaSucursal;
    private String cuentaNumero;
    private String especieTipo;
    private String especieNombre;
    /**
     * Quantity, quotation and amount are set independently: quantity 10 and quotation 2.5 do not
     * produce an amount of 25 unless a caller sets it.
     */
    private Integer especieCantidad;
    private Double especieCotizacion;
    private Double especieImporte;

    public Date getFechaInformada() {
	return fechaInformada;
    }
    public void setFechaInformada(Date fechaInformada) {
	this.fechaInformada = fechaInformada;
    }

    public String getCuentaTipo() {
	return cuentaTipo;
    }
    public void setCuentaTipo(String cuentaTipo) {
	this.cuentaTipo = cuentaTipo;
    }

    public String getCuentaSucursal() {
	return cuentaSucursal;
    }
    public void setCuentaSucursal(String cuentaSucursal) {
	this.cuentaSucursal = cuentaSucursal;
    }

    public String getCuentaNumero() {
	return cuentaNumero;
    }
    public void setCuentaNumero(String cuentaNumero) {
	this.cuentaNumero = cuentaNumero;
    }

    public String getEspecieTipo() {
	return especieTipo;
    }
    public void setEspecieTipo(String especieTipo) {
	this.especieTipo = especieTipo;
    }

    public String getEspecieNombre() {
	return especieNombre;
    }
    public void setEspecieNombre(String especieNombre) {
	this.especieNombre = especieNombre;
    }

    public Integer getEspecieCantidad() {
	return especieCantidad;
    }
    public void setEspecieCantidad(Integer especieCantidad) {
	this.especieCantidad = especieCantidad;
    }

    public Double getEspecieCotizacion() {
	return especieCotizacion;
    }
    public void setEspecieCotizacion(Double especieCotizacion) {
	this.especieCotizacion = especieCotizacion;
    }

    /**
     * Returns whatever was last set, or null, and is never computed from the quantity and
     * quotation.
     */
    public Double getEspecieImporte() {
	return especieImporte;
    }
    public void setEspecieImporte(Double especieImporte) {
	this.especieImporte = especieImporte;
    }

}
