// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.services;

import ar.com.link.coreservices.ws.request.Header;
import java.io.Serializable;

public class ConsultaCBUReq implements Serializable {

    private Header cabecera;
    private ParametrosConsultaCBU datos;

    public Header getCabecera() {
        return cabecera;
    }

    public void setCabecera(Header cabecera) {
        this.cabecera = cabecera;
    }

    public ParametrosConsultaCBU getDatos() {
        return datos;
    }

    public void setDatos(ParametrosConsultaCBU datos) {
        this.datos = datos;
    }
}
