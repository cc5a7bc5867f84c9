// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerPagosEfectuadosRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerPagosEfectuadosRequest datosObtenerPagosEfectuados;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerPagosEfectuadosRequest getDatosObtenerPagosEfectuados() {
        return datosObtenerPagosEfectuados;
    }

    public void setDatosObtenerPagosEfectuados(WsParametrosObtenerPagosEfectuadosRequest datosObtenerPagosEfectuados) {
        this.datosObtenerPagosEfectuados = datosObtenerPagosEfectuados;
    }
}
