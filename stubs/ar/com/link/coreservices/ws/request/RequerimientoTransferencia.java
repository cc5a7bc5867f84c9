// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class RequerimientoTransferencia implements Serializable {

    private Header cabecera;
    private DatosTransferencia datos;

    public Header getCabecera() {
        return cabecera;
    }

    public void setCabecera(Header cabecera) {
        this.cabecera = cabecera;
    }

    public DatosTransferencia getDatos() {
        return datos;
    }

    public void setDatos(DatosTransferencia datos) {
        this.datos = datos;
    }
}
