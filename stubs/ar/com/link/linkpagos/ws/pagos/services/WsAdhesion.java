// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsAdhesion implements Serializable {

    private WsEnte ente;
    private String ususarioLP;
    private String codigoAdhesion;

    public WsEnte getEnte() {
        return ente;
    }

    public void setEnte(WsEnte ente) {
        this.ente = ente;
    }

    public String getUsusarioLP() {
        return ususarioLP;
    }

    public void setUsusarioLP(String ususarioLP) {
        this.ususarioLP = ususarioLP;
    }

    public String getCodigoAdhesion() {
        return codigoAdhesion;
    }

    public void setCodigoAdhesion(String codigoAdhesion) {
        this.codigoAdhesion = codigoAdhesion;
    }
}
