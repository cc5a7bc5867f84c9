// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerRubrosRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerRubrosRequest datosObtenerRubros;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerRubrosRequest getDatosObtenerRubros() {
        return datosObtenerRubros;
    }

    public void setDatosObtenerRubros(WsParametrosObtenerRubrosRequest datosObtenerRubros) {
        this.datosObtenerRubros = datosObtenerRubros;
    }
}
