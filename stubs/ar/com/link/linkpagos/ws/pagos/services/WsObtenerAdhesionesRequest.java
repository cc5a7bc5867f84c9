// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerAdhesionesRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerAdhesionesRequest datosObtenerAdhesiones;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerAdhesionesRequest getDatosObtenerAdhesiones() {
        return datosObtenerAdhesiones;
    }

    public void setDatosObtenerAdhesiones(WsParametrosObtenerAdhesionesRequest datosObtenerAdhesiones) {
        this.datosObtenerAdhesiones = datosObtenerAdhesiones;
    }
}
