// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsObtenerEmpresasRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosConsultaEmpresas datos;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosConsultaEmpresas getDatos() {
        return datos;
    }

    public void setDatos(WsParametrosConsultaEmpresas datos) {
        this.datos = datos;
    }
}
