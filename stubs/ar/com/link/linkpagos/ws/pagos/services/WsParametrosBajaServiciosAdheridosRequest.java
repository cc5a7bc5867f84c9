// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsParametrosBajaServiciosAdheridosRequest extends WsParametrosEntradaComunes {

    private String codigoAdhesion;

    public String getCodigoAdhesion() {
        return codigoAdhesion;
    }

    public void setCodigoAdhesion(String codigoAdhesion) {
        this.codigoAdhesion = codigoAdhesion;
    }
}
