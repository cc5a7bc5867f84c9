/*
 * Holds one fixed-term deposit operation as a mutable bean. It carries scalar terms such as the
 * operation number, adjusted capital, rate, term, dates and amounts, plus nested lists of signers,
 * pre-cancellation periods, taxes and interest to capitalize. No method computes or validates
 * anything: each getter returns exactly the reference its setter stored, so lists and Date objects
 * stay shared with whoever set them. The four list setters take a raw Collection and cast it to
 * List, so the caller has to pass a List. Every field is an object type and starts as null,
 * including the Boolean and numeric wrappers.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PlazoFijoDTO implements DataTransferObject {

    private Long nroOperacion;
    private String denominacionComercial;
    /**
     * Amounts, rates and points are Doubles, which are binary floating point. A value like 0.1 is
     * not stored exactly, so sums or equality checks between these fields can be off by tiny
     * fractions. Unset values read back as null, not 0.
     */
    private Double capitalAjustado;
    /**
     * Date is mutable and is stored by reference, so changing that Date object after calling the
     * setter also changes what this DTO returns.
     */
    private Date fechaVencimiento;
    private Integer plazo;
    private Double tasa;
    private Double puntosAdicionales;
    private String nombreTasaEncuesta;
    private Double interes;
    private List<FirmanteDTO> firmantes;
    private List<PeriodoPrecancelacionDTO> periodosPrecancelables;
    private List<ImpuestoDTO> impuestos;
    private String estado;
    private String moneda;
    private List<InteresCapitalizarDTO> interesesCapitalizar;
    /**
     * Boolean wrapper with three states: true, false or null when never set. A condition such as
     * if (getCapitalizaInteresesRenovacion()) throws NullPointerException in the null case, and
     * the same holds for tieneGarantia.
     */
    private Boolean capitalizaInteresesRenovacion;
    private Date vencimientoUltimaRenovacion;
    private String sucursal;
    private String pago;
    private String cuenta;
    private Double cerDevengado;
    private Integer cantidadPeriodosPagados;
    private Boolean tieneGarantia;
    private Date fechaValor;
    private Double montoReembolso;


    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Long getNroOperacion() {
        return nroOperacion;
    }

    public void setNroOperacion(Long nroOperacion) {
        this.nroOperacion = nroOperacion;
    }

    public String getDenominacionComercial() {
        return denominacionComercial;
    }

    public void setDenominacionComercial(String denominacionComercial) {
        this.denominacionComercial = denominacionComercial;
    }

    public Double getCapitalAjustado() {
        return capitalAjustado;
    }

    public void setCapitalAjustado(Double capitalAjustado) {
        this.capitalAjustado = capitalAjustado;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public Integer getPlazo() {
        return plazo;
    }

    public void setPlazo(Integer plazo) {
        this.plazo = plazo;
    }

    public Double getTasa() {
        return tasa;
    }

    public void setTasa(Double tasa) {
        this.tasa = tasa;
    }

    public Double getPuntosAdicionales() {
        return puntosAdicionales;
    }

    public void setPuntosAdicionales(Double puntosAdicionales) {
        this.puntosAdicionales = puntosAdicionales;
    }

    public String getNombreTasaEncuesta() {
        return nombreTasaEncuesta;
    }

    public void setNombreTasaEncuesta(String nombreTasaEncuesta) {
        this.nombreTasaEncuesta = nombreTasaEncuesta;
    }

    public Double getInteres() {
        return interes;
    }

    public void setInteres(Double interes) {
        this.interes = interes;
    }

    public Date getVencimientoUltimaRenovacion() {
        return vencimientoUltimaRenovacion;
    }

    public void setVencimientoUltimaRenovacion(Date vencimientoUltimaRenovacion) {
        this.vencimientoUltimaRenovacion = vencimientoUltimaRenovacion;
    }

    public List<FirmanteDTO> getFirmantes() {
        return firmantes;
    }

    /**
     * Accepts any Collection, but because of erasure the cast only checks that it is a List at
     * runtime. Passing a Set throws ClassCastException here, while elements of another type are
     * only noticed later, when one is read as a FirmanteDTO.
     */
    public void setFirmantes(Collection firmantes) {
        this.firmantes = (List<FirmanteDTO>) firmantes;
    }

    public List<PeriodoPrecancelacionDTO> getPeriodosPrecancelables() {
        return periodosPrecancelables;
    }

    /**
     * Same Collection-to-List cast rule as setFirmantes.
     */
    public void setPeriodosPrecancelables(Collection periodosPrecancelables) {
        this.periodosPrecancelables = (List<PeriodoPrecancelacionDTO>)periodosPrecancelables;
    }

    public List<ImpuestoDTO> getImpuestos() {
        return impuestos;
    }

    /**
     * Same Collection-to-List cast rule as setFirmantes.
     */
    public void setImpuestos(Collection impuestos) {
        this.impuestos = (List<ImpuestoDTO>) impuestos;
    }

    public List<InteresCapitalizarDTO> getInteresesCapitalizar() {
        return interesesCapitalizar;
    }

    /**
     * Same Collection-to-List cast rule as setFirmantes.
     */
    public void setInteresesCapitalizar(Collection interesesCapitalizar) {
        this.interesesCapitalizar = (List<InteresCapitalizarDTO>)interesesCapitalizar;
    }

    public Boolean getCapitalizaInteresesRenovacion() {
        return capitalizaInteresesRenovacion;
    }

    public void setCapitalizaInteresesRenovacion(Boolean capitalizaInteresesRenovacion) {
        this.capitalizaInteresesRenovacion = capitalizaInteresesRenovacion;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public Double getCerDevengado() {
        return cerDevengado;
    }

    public void setCerDevengado(Double cerDevengado) {
        this.cerDevengado = cerDevengado;
    }

    public Integer getCantidadPeriodosPagados() {
        return cantidadPeriodosPagados;
    }

    public void setCantidadPeriodosPagados(Integer cantidadPeriodosPagados) {
        this.cantidadPeriodosPagados = cantidadPeriodosPagados;
    }

    /**
     * From here on the accessors are final: a subclass can override the earlier getters and
     * setters but not these last three pairs.
     */
    public final Boolean getTieneGarantia() {
        return tieneGarantia;
    }

    public final void setTieneGarantia(final Boolean tieneGarantia) {
        this.tieneGarantia = tieneGarantia;
    }

    public final Date getFechaValor() {
        return fechaValor;
    }

    public final void setFechaValor(final Date fechaValor) {
        this.fechaValor = fechaValor;
    }

    public final Double getMontoReembolso() {
        return montoReembolso;
    }

    public final void setMontoReembolso(final Double montoReembolso) {
        this.montoReembolso = montoReembolso;
    }

}
