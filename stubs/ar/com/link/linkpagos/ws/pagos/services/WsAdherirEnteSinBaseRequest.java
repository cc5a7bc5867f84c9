// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsAdherirEnteSinBaseRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosAdherirEnteSinBase datosAdherirEnteSinBase;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosAdherirEnteSinBase getDatosAdherirEnteSinBase() {
        return datosAdherirEnteSinBase;
    }

    public void setDatosAdherirEnteSinBase(WsParametrosAdherirEnteSinBase datosAdherirEnteSinBase) {
        this.datosAdherirEnteSinBase = datosAdherirEnteSinBase;
    }
}
