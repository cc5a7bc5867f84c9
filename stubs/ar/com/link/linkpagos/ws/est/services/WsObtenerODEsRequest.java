// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsObtenerODEsRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerODEsRequest datosObtenerODEs;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerODEsRequest getDatosObtenerODEs() {
        return datosObtenerODEs;
    }

    public void setDatosObtenerODEs(WsParametrosObtenerODEsRequest datosObtenerODEs) {
        this.datosObtenerODEs = datosObtenerODEs;
    }
}
