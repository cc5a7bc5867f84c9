// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsResultadoPago implements Serializable {

    private String codigoResultadoPago;
    private String codigoSeguridad;
    private WsEnte ente;
    private String importe;
    private String usuarioLP;

    public String getCodigoResultadoPago() {
        return codigoResultadoPago;
    }

    public void setCodigoResultadoPago(String codigoResultadoPago) {
        this.codigoResultadoPago = codigoResultadoPago;
    }

    public String getCodigoSeguridad() {
        return codigoSeguridad;
    }

    public void setCodigoSeguridad(String codigoSeguridad) {
        this.codigoSeguridad = codigoSeguridad;
    }

    public WsEnte getEnte() {
        return ente;
    }

    public void setEnte(WsEnte ente) {
        this.ente = ente;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getUsuarioLP() {
        return usuarioLP;
    }

    public void setUsuarioLP(String usuarioLP) {
        this.usuarioLP = usuarioLP;
    }
}
