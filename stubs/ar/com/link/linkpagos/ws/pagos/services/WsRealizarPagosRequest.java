// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsRealizarPagosRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosRealizarPagosRequest datosRealizarPagos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosRealizarPagosRequest getDatosRealizarPagos() {
        return datosRealizarPagos;
    }

    public void setDatosRealizarPagos(WsParametrosRealizarPagosRequest datosRealizarPagos) {
        this.datosRealizarPagos = datosRealizarPagos;
    }
}
