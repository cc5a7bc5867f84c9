// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class ObtenerResultadoTransaccionReq implements Serializable {

    private Header cabecera;
    private ParametrosObtenerResultadoTransaccion datos;

    public Header getCabecera() {
        return cabecera;
    }

    public void setCabecera(Header cabecera) {
        this.cabecera = cabecera;
    }

    public ParametrosObtenerResultadoTransaccion getDatos() {
        return datos;
    }

    public void setDatos(ParametrosObtenerResultadoTransaccion datos) {
        this.datos = datos;
    }
}
