// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsAdherirYObtenerDeudasEnteConBaseRequest implements Serializable {

    private WsHeaderRequest cabecera;
    private WsParametrosAdherirYObtenerDeudasEnteConBase datosAdherirYObtenerDeudasEnteConBase;

    public WsHeaderRequest getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderRequest cabecera) {
        this.cabecera = cabecera;
    }

    public WsParametrosAdherirYObtenerDeudasEnteConBase getDatosAdherirYObtenerDeudasEnteConBase() {
        return datosAdherirYObtenerDeudasEnteConBase;
    }

    public void setDatosAdherirYObtenerDeudasEnteConBase(WsParametrosAdherirYObtenerDeudasEnteConBase datosAdherirYObtenerDeudasEnteConBase) {
        this.datosAdherirYObtenerDeudasEnteConBase = datosAdherirYObtenerDeudasEnteConBase;
    }
}
