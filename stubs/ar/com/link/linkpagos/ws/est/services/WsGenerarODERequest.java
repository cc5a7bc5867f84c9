// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsGenerarODERequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosGenerarODEODERequest datosGenerarODE;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosGenerarODEODERequest getDatosGenerarODE() {
        return datosGenerarODE;
    }

    public void setDatosGenerarODE(WsParametrosGenerarODEODERequest datosGenerarODE) {
        this.datosGenerarODE = datosGenerarODE;
    }
}
