// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsPagoRealizado implements Serializable {

    private String fechaPago;
    private String idDeuda;
    private String codigoSeguridad;
    private String numeroTerminal;
    private String referencia;
    private String importe;
    private String codigoEnte;
    private String usuarioLP;

    public String getFechaPago() {
        return fechaPago;
    }

    public void setFechaPago(String fechaPago) {
        this.fechaPago = fechaPago;
    }

    public String getIdDeuda() {
        return idDeuda;
    }

    public void setIdDeuda(String idDeuda) {
        this.idDeuda = idDeuda;
    }

    public String getCodigoSeguridad() {
        return codigoSeguridad;
    }

    public void setCodigoSeguridad(String codigoSeguridad) {
        this.codigoSeguridad = codigoSeguridad;
    }

    public String getNumeroTerminal() {
        return numeroTerminal;
    }

    public void setNumeroTerminal(String numeroTerminal) {
        this.numeroTerminal = numeroTerminal;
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

    public String getCodigoEnte() {
        return codigoEnte;
    }

    public void setCodigoEnte(String codigoEnte) {
        this.codigoEnte = codigoEnte;
    }

    public String getUsuarioLP() {
        return usuarioLP;
    }

    public void setUsuarioLP(String usuarioLP) {
        this.usuarioLP = usuarioLP;
    }
}
