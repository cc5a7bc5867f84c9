// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsBajaServiciosAdheridosRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosBajaServiciosAdheridosRequest datosBajaServicioAdherido;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosBajaServiciosAdheridosRequest getDatosBajaServicioAdherido() {
        return datosBajaServicioAdherido;
    }

    public void setDatosBajaServicioAdherido(WsParametrosBajaServiciosAdheridosRequest datosBajaServicioAdherido) {
        this.datosBajaServicioAdherido = datosBajaServicioAdherido;
    }
}
