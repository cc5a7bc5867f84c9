/*
 * Extends the base movement with fund data: the fund and the value and quantity of its units, each
 * paired with its own currency string. All values are text, so any numeric use requires the caller
 * to parse them.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

/**
 * The blank line after the annotation has no effect; it still applies to the class declared below.
 */
@SuppressWarnings("serial")

public class DetalleMovimientoFCIDTO extends DetalleMovimientoCuentasComitentesDTO {

    /**
     * These fields have default (package) access, so classes in the same package can read or
     * assign them directly, without the setters.
     */
    String fondo;
    String monedaValorCuotaParte;
    String valorCuotaParte;
    String monedaCantidadCuotaParte;
    String cantidadCuotaParte;

    public String getFondo() {
        return fondo;
    }

    public void setFondo(String fondo) {
        this.fondo = fondo;
    }

    public String getMonedaValorCuotaParte() {
        return monedaValorCuotaParte;
    }

    public void setMonedaValorCuotaParte(String monedaValorCuotaParte) {
        this.monedaValorCuotaParte = monedaValorCuotaParte;
    }

    public String getValorCuotaParte() {
        return valorCuotaParte;
    }

    public void setValorCuotaParte(String valorCuotaParte) {
        this.valorCuotaParte = valorCuotaParte;
    }

    public String getMonedaCantidadCuotaParte() {
        return monedaCantidadCuotaParte;
    }

    public void setMonedaCantidadCuotaParte(String monedaCantidadCuotaParte) {
        this.monedaCantidadCuotaParte = monedaCantidadCuotaParte;
    }

    public String getCantidadCuotaParte() {
        return cantidadCuotaParte;
    }

    public void setCantidadCuotaParte(String cantidadCuotaParte) {
        this.cantidadCuotaParte = cantidadCuotaParte;
    }

}
