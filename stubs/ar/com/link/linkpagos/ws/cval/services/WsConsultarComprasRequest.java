// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsConsultarComprasRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosConsultarCompras datos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosConsultarCompras getDatos() {
        return datos;
    }

    public void setDatos(WsParametrosConsultarCompras datos) {
        this.datos = datos;
    }
}
