// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsObtenerValidarCPEResponse extends WsAbstractResponse {

    private String ususarioLP;

    public String getUsusarioLP() {
        return ususarioLP;
    }

    public void setUsusarioLP(String ususarioLP) {
        this.ususarioLP = ususarioLP;
    }
}
