// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsParametrosAdherirEnteSinBase extends WsParametrosEntradaComunes {

    private String codigoEnte;
    private String usuarioLP;

    public String getCodigoEnte() {
        return codigoEnte;
    }

    public void setCodigoEnte(String codigoEnte) {
        this.codigoEnte = codigoEnte;
    }

    public String getUsuarioLP() {
        return usuarioLP;
    }

    public void setUsuarioLP(String usuarioLP) {
        this.usuarioLP = usuarioLP;
    }
}
