// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsODEGenerada implements Serializable {

    private String idODE;
    private String fechaCreacion;
    private String horaCreacion;
    private String fechaVencimiento;
    private String referencia;
    private String importe;
    private String numeroSecuencia;
    private WsDocumento documento;
    private WsCuenta cuenta;
    private WsEstadoODE estadoODE;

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

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getNumeroSecuencia() {
        return numeroSecuencia;
    }

    public void setNumeroSecuencia(String numeroSecuencia) {
        this.numeroSecuencia = numeroSecuencia;
    }

    public WsDocumento getDocumento() {
        return documento;
    }

    public void setDocumento(WsDocumento documento) {
        this.documento = documento;
    }

    public WsCuenta getCuenta() {
        return cuenta;
    }

    public void setCuenta(WsCuenta cuenta) {
        this.cuenta = cuenta;
    }

    public WsEstadoODE getEstadoODE() {
        return estadoODE;
    }

    public void setEstadoODE(WsEstadoODE estadoODE) {
        this.estadoODE = estadoODE;
    }
}
