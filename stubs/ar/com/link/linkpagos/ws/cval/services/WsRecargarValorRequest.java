// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsRecargarValorRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosRecargarValor datos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosRecargarValor getDatos() {
        return datos;
    }

    public void setDatos(WsParametrosRecargarValor datos) {
        this.datos = datos;
    }
}
