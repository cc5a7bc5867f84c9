// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerAgendaPagoRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosObtenerAgendaPagoRequest datosObtenerAgendaDePagos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosObtenerAgendaPagoRequest getDatosObtenerAgendaDePagos() {
        return datosObtenerAgendaDePagos;
    }

    public void setDatosObtenerAgendaDePagos(WsParametrosObtenerAgendaPagoRequest datosObtenerAgendaDePagos) {
        this.datosObtenerAgendaDePagos = datosObtenerAgendaDePagos;
    }
}
