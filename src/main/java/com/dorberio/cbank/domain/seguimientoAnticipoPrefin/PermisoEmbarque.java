package com.dorberio.cbank.domain.seguimientoAnticipoPrefin;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Persistible entry for a shipping permit applied against an advance or pre-financing follow-up.
 * It holds amounts, a shipment date and stored file references.
 */
public class PermisoEmbarque implements Persistible {

    private Long id;
    private String nroPermisoEmbarque;
    private String banco;
    private String condicionVenta;
    /**
     * Money fields are Double and may be null. Callers must null-check before unboxing or doing
     * arithmetic, and expect binary rounding.
     */
    private Double saldoDisponible;
    private Date fechaEmbarque;
    private Double gastosBancarios;
    private Double importeAplicar;
    /**
     * The three archivo fields hold references as plain Strings. This class does no checking of
     * their format.
     */
    private String archivoFacturaComercial;
    private String archivoPermisoEmbarque;
    private String archivoValidaCom3602;
    /**
     * Boxed Boolean, so it can be null as well as true or false. Unboxing a null value throws
     * NullPointerException.
     */
    private Boolean esNuevaAplicacion;

    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return Returns the importeAplicar.
     */
    public Double getImporteAplicar() {
        return importeAplicar;
    }

    /**
     * @param importeAplicar The importeAplicar to set.
     */
    public void setImporteAplicar(Double importeAplicar) {
        this.importeAplicar = importeAplicar;
    }

    /**
     * @return Returns the gastosBancarios.
     */
    public Double getGastosBancarios() {
        return gastosBancarios;
    }

    /**
     * @param gastosBancarios The gastosBancarios to set.
     */
    public void setGastosBancarios(Double gastosBancarios) {
        this.gastosBancarios = gastosBancarios;
    }

    /**
     * @return Returns the fechaEmbarque.
     */
    public Date getFechaEmbarque() {
        return fechaEmbarque;
    }

    /**
     * @param fechaEmbarque The fechaEmbarque to set.
     */
    public void setFechaEmbarque(Date fechaEmbarque) {
        this.fechaEmbarque = fechaEmbarque;
    }

    /**
     * @return Returns the saldoDisponible.
     */
    public Double getSaldoDisponible() {
        return saldoDisponible;
    }

    /**
     * @param saldoDisponible The saldoDisponible to set.
     */
    public void setSaldoDisponible(Double saldoDisponible) {
        this.saldoDisponible = saldoDisponible;
    }

    /**
     * @return Returns the condicionVenta.
     */
    public String getCondicionVenta() {
        return condicionVenta;
    }

    /**
     * @param condicionVenta The condicionVenta to set.
     */
    public void setCondicionVenta(String condicionVenta) {
        this.condicionVenta = condicionVenta;
    }

    /**
     * @return Returns the banco.
     */
    public String getBanco() {
        return banco;
    }

    /**
     * @param banco The banco to set.
     */
    public void setBanco(String banco) {
        this.banco = banco;
    }

    /**
     * @return Returns the nroPermisoEmbarque.
     */
    public String getNroPermisoEmbarque() {
        return nroPermisoEmbarque;
    }

    /**
     * @param nroPermisoEmbarque The nroPermisoEmbarque to set.
     */
    public void setNroPermisoEmbarque(String nroPermisoEmbarque) {
        this.nroPermisoEmbarque = nroPermisoEmbarque;
    }

    /**
     * @return Returns the archivoFacturaComercial.
     */
    public String getArchivoFacturaComercial() {
        return archivoFacturaComercial;
    }

    /**
     * @param archivoFacturaComercial The archivoFacturaComercial to set.
     */
    public void setArchivoFacturaComercial(String archivoFacturaComercial) {
        this.archivoFacturaComercial = archivoFacturaComercial;
    }

    /**
     * @return Returns the archivoPermisoEmbarque.
     */
    public String getArchivoPermisoEmbarque() {
        return archivoPermisoEmbarque;
    }

    /**
     * @param archivoPermisoEmbarque The archivoPermisoEmbarque to set.
     */
    public void setArchivoPermisoEmbarque(String archivoPermisoEmbarque) {
        this.archivoPermisoEmbarque = archivoPermisoEmbarque;
    }

    /**
     * @return Returns the archivoValidaCom3602.
     */
    public String getArchivoValidaCom3602() {
        return archivoValidaCom3602;
    }

    /**
     * @param archivoValidaCom3602 The archivoValidaCom3602 to set.
     */
    public void setArchivoValidaCom3602(String archivoValidaCom3602) {
        this.archivoValidaCom3602 = archivoValidaCom3602;
    }

    public Boolean getEsNuevaAplicacion() {
        return esNuevaAplicacion;
    }

    public void setEsNuevaAplicacion(Boolean esNuevaAplicacion) {
        this.esNuevaAplicacion = esNuevaAplicacion;
    }

}
