// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsObtenerAdhesionesRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosConsultaAdhesiones datos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosConsultaAdhesiones getDatos() {
        return datos;
    }

    public void setDatos(WsParametrosConsultaAdhesiones datos) {
        this.datos = datos;
    }
}
