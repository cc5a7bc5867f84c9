/*
 * Holds one loan instalment as text values plus untyped collections, and derives its payment state
 * from the estadoPago string. Values go in through either constructor or the setters and come out
 * through the getters. The four String fields are also public, so callers may read or write them
 * directly without the accessors.
 */
package com.dorberio.cbank.domain.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;
import java.util.Map;

public class CuotaPrestamoDTO implements DataTransferObject {

    /**
     * The first four fields are public and also have accessors, so direct assignment and the
     * setters change the same state.
     */
    public String nroCuota;

    public String fechaVencimiento;

    public String capital;

    public String interesCuota;

    /**
     * Raw Map with no key or value types; callers must cast whatever they take out of it.
     */
    private Map conceptosValores;

    private Collection datosVariables;

    private Collection tiposCuentasHabilitadas;
    
    private String valorAPagarEnMonedaCuentaCredito;
    
    private String estadoPago;
    
    public CuotaPrestamoDTO() {
    }

    /**
     * The parameters run datosVariables, tiposCuentasHabilitadas, conceptosValores, which differs
     * from the field declaration order. The two Collection parameters share a type, so passing
     * them swapped still compiles.
     */
    public CuotaPrestamoDTO(String nroCuota,
                            String fechaVencimiento,
                            String capital,
                            String interesCuota,
                            Collection datosVariables,
                            Collection tiposCuentasHabilitadas,
                            Map conceptosValores,
                            String valorAPagarEnMonedaCuentaCredito,
                            String estadoPago) {
        this.nroCuota = nroCuota;
        this.fechaVencimiento = fechaVencimiento;
        this.capital = capital;
        this.interesCuota = interesCuota;
        this.datosVariables = datosVariables;
        this.conceptosValores = conceptosValores;
        this.tiposCuentasHabilitadas = tiposCuentasHabilitadas;
        this.valorAPagarEnMonedaCuentaCredito = valorAPagarEnMonedaCuentaCredito;
        this.estadoPago = estadoPago;
    }

    public Collection getTiposCuentasHabilitadas() {
        return tiposCuentasHabilitadas;
    }

    public void setTiposCuentasHabilitadas(Collection tiposCuentasHabilitadas) {
        this.tiposCuentasHabilitadas = tiposCuentasHabilitadas;
    }

    public Collection getDatosVariables() {
        return datosVariables;
    }

    public void setDatosVariables(Collection datosVariables) {
        this.datosVariables = datosVariables;
    }

    public Map getConceptosValores() {
        return conceptosValores;
    }

    public void setConceptosValores(Map conceptosValores) {
        this.conceptosValores = conceptosValores;
    }
    
    /**
     * The three state checks compare exact, case-sensitive text, and at most one of them can be
     * true at a time. A null estadoPago, or any other string, makes all three return false; for
     * example "Cuota Paga" yields false here.
     */
    public boolean isCuotaPaga() {
    	return ("CUOTA PAGA".equals(estadoPago));
    }
    
    public boolean isCuotaRechazada() {
    	return ("CUOTA RECHAZADA".equals(estadoPago));
    }
    
    public boolean isPendientePago() {
    	return ("CUOTA PENDIENTE PAGO".equals(estadoPago));
    }
    
    public String getValorAPagarEnMonedaCuentaCredito() {
        return valorAPagarEnMonedaCuentaCredito;
    }

    public void setValorAPagarEnMonedaCuentaCredito(String valorAPagarEnMonedaCuentaCredito) {
        this.valorAPagarEnMonedaCuentaCredito = valorAPagarEnMonedaCuentaCredito;
    }

    public String getEstadoPago() {
        return estadoPago;
    }

    public void setEstadoPago(String estadoPago) {
        this.estadoPago = estadoPago;
    }

    public String getNroCuota() {
        return nroCuota;
    }

    public void setNroCuota(String nroCuota) {
        this.nroCuota = nroCuota;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getInteresCuota() {
        return interesCuota;
    }

    public void setInteresCuota(String interesCuota) {
        this.interesCuota = interesCuota;
    }
}
