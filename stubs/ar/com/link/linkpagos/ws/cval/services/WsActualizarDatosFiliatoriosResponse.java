// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsActualizarDatosFiliatoriosResponse implements Serializable {

    private String codigoResultado;
    private String descripcionResultado;

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }

    public String getDescripcionResultado() {
        return descripcionResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcionResultado = descripcionResultado;
    }
}
