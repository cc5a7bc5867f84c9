/*
 * Extends the base movement with the security involved: the traded denomination, species, coupon,
 * price and quantities, plus the species' static data. That data includes issue and maturity
 * dates, residual value percentage, currency of issue, interest and amortization forms, issuer,
 * authorized capital, nominal value and ISIN code. Every value is a String taken as given, so
 * numbers and dates keep the source's formatting and must be parsed by whoever uses them. Getters
 * return exactly what was set, or null.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

@SuppressWarnings("serial")
public class DetalleMovimientoTitulosDTO extends DetalleMovimientoCuentasComitentesDTO {
    /**
     * denominacion and denominacionEspecie are separate fields; setting one does not fill the
     * other.
     */
    private String denominacion;
    private String especie;
    private String cupon;
    /**
     * The price and its currency are stored apart: precio holds the figure and monedaPrecio the
     * currency. Nothing ties them together, since each has its own setter.
     */
    private String precio;
    private String monedaPrecio;
    /**
     * monedaCantidad is likewise independent of the quantity fields. No field in this class is
     * typed as a number, so values such as valorNominal or valorEfectivo are not checked to be
     * numeric.
     */
    private String monedaCantidad;
    private String valorResidual;
    private String valorNominal;
    private String valorEfectivo;
    private String denominacionEspecie;
    private String simbolo;
    private String fechaEmision;
    /**
     * A String here, whereas PlazoFijoDTO keeps its maturity as a Date. Comparing these values as
     * text orders them correctly only for a fixed-width, year-first format; day-first text, for
     * example, puts the 2nd of any month before the 10th of any other.
     */
    private String fechaVencimiento;
    /**
     * The residual value percentage is kept as text, separate from valorResidual; no relation
     * between the two is computed here.
     */
    private String porcValorResidual;
    private String monedaEmision;
    private String formaInteres;
    private String primerInteres;
    private String formaAmortizacion;
    private String empresa;
    private String capitalAutorizado;
    private String valorNominalEspecie;
    /**
     * The ISIN code is stored as given, with no length or check-digit validation.
     */
    private String codigoIsin;

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getCupon() {
        return cupon;
    }

    public void setCupon(String cupon) {
        this.cupon = cupon;
    }

    public String getValorResidual() {
        return valorResidual;
    }

    public void setValorResidual(String valorResidual) {
        this.valorResidual = valorResidual;
    }

    public String getValorNominal() {
        return valorNominal;
    }

    public void setValorNominal(String valorNominal) {
        this.valorNominal = valorNominal;
    }

    public String getValorEfectivo() {
        return valorEfectivo;
    }

    public void setValorEfectivo(String valorEfectivo) {
        this.valorEfectivo = valorEfectivo;
    }

    public String getDenominacionEspecie() {
        return denominacionEspecie;
    }

    public void setDenominacionEspecie(String denominacionEspecie) {
        this.denominacionEspecie = denominacionEspecie;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getPorcValorResidual() {
        return porcValorResidual;
    }

    public void setPorcValorResidual(String porcValorResidual) {
        this.porcValorResidual = porcValorResidual;
    }

    public String getMonedaEmision() {
        return monedaEmision;
    }

    public void setMonedaEmision(String monedaEmision) {
        this.monedaEmision = monedaEmision;
    }

    public String getFormaInteres() {
        return formaInteres;
    }

    public void setFormaInteres(String formaInteres) {
        this.formaInteres = formaInteres;
    }

    public String getPrimerInteres() {
        return primerInteres;
    }

    public void setPrimerInteres(String primerInteres) {
        this.primerInteres = primerInteres;
    }

    public String getFormaAmortizacion() {
        return formaAmortizacion;
    }

    public void setFormaAmortizacion(String formaAmortizacion) {
        this.formaAmortizacion = formaAmortizacion;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getCapitalAutorizado() {
        return capitalAutorizado;
    }

    public void setCapitalAutorizado(String capitalAutorizado) {
        this.capitalAutorizado = capitalAutorizado;
    }

    public String getValorNominalEspecie() {
        return valorNominalEspecie;
    }

    public void setValorNominalEspecie(String valorNominalEspecie) {
        this.valorNominalEspecie = valorNominalEspecie;
    }

    public String getCodigoIsin() {
        return codigoIsin;
    }

    public void setCodigoIsin(String codigoIsin) {
        this.codigoIsin = codigoIsin;
    }

    public String getMonedaPrecio() {
        return monedaPrecio;
    }

    public void setMonedaPrecio(String monedaPrecio) {
        this.monedaPrecio = monedaPrecio;
    }

    public String getMonedaCantidad() {
        return monedaCantidad;
    }

    public void setMonedaCantidad(String monedaCantidad) {
        this.monedaCantidad = monedaCantidad;
    }

    /**
     * The price accessors come after the others, out of field order; method order has no effect on
     * behavior.
     */
    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

}
