// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerValidarCPERequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosValidarCPERequest datosValidarCPE;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosValidarCPERequest getDatosValidarCPE() {
        return datosValidarCPE;
    }

    public void setDatosValidarCPE(WsParametrosValidarCPERequest datosValidarCPE) {
        this.datosValidarCPE = datosValidarCPE;
    }
}
