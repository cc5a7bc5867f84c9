/*
 * Base record for one movement in a custody account: the operation, three dates and the account
 * charged, all kept as plain Strings. Dates are not parsed or validated, so their format is
 * whatever the setter received. The FCI and securities movement subclasses inherit these fields
 * and add their own.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * No serialVersionUID is declared; the annotation only silences the compiler warning about it.
 */
@SuppressWarnings("serial")
public class DetalleMovimientoCuentasComitentesDTO implements DataTransferObject {

    private String operacion;
    private String fechaRecibida;
    private String fechaConcertada;
    private String fechaLiquidada;
    private String cuentaImputada;

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public String getFechaRecibida() {
        return fechaRecibida;
    }

    public void setFechaRecibida(String fechaRecibida) {
        this.fechaRecibida = fechaRecibida;
    }

    public String getFechaConcertada() {
        return fechaConcertada;
    }

    public void setFechaConcertada(String fechaConcertada) {
        this.fechaConcertada = fechaConcertada;
    }

    public String getFechaLiquidada() {
        return fechaLiquidada;
    }

    public void setFechaLiquidada(String fechaLiquidada) {
        this.fechaLiquidada = fechaLiquidada;
    }

    public String getCuentaImputada() {
        return cuentaImputada;
    }

    public void setCuentaImputada(String cuentaImputada) {
        this.cuentaImputada = cuentaImputada;
    }

}
