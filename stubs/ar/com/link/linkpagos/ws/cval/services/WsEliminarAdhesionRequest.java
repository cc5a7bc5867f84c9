// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsEliminarAdhesionRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosEliminarAdhesiones datos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosEliminarAdhesiones getDatos() {
        return datos;
    }

    public void setDatos(WsParametrosEliminarAdhesiones datos) {
        this.datos = datos;
    }
}
