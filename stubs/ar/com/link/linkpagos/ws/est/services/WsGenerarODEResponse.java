// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsGenerarODEResponse implements Serializable {

    private WsHeaderResponse cabecera;
    private String codigoResultado;
    private String descripcionResultado;
    private String pinODE;
    private String idODE;
    private String fechaCreacion;
    private String horaCreacion;
    private String fechaVencimiento;
    private String numeroSecuencia;

    public WsHeaderResponse getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderResponse cabecera) {
        this.cabecera = cabecera;
    }

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }

    public String getDescripcionResultado() {
        return descripcionResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcionResultado = descripcionResultado;
    }

    public String getPinODE() {
        return pinODE;
    }

    public void setPinODE(String pinODE) {
        this.pinODE = pinODE;
    }

    public String getIdODE() {
        return idODE;
    }

    public void setIdODE(String idODE) {
        this.idODE = idODE;
    }

    public String getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(String fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public String getHoraCreacion() {
        return horaCreacion;
    }

    public void setHoraCreacion(String horaCreacion) {
        this.horaCreacion = horaCreacion;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getNumeroSecuencia() {
        return numeroSecuencia;
    }

    public void setNumeroSecuencia(String numeroSecuencia) {
        this.numeroSecuencia = numeroSecuencia;
    }
}
