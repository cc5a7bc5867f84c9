// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerEntesRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerEntesRequest datosObtenerEntes;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerEntesRequest getDatosObtenerEntes() {
        return datosObtenerEntes;
    }

    public void setDatosObtenerEntes(WsParametrosObtenerEntesRequest datosObtenerEntes) {
        this.datosObtenerEntes = datosObtenerEntes;
    }
}
