// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public abstract class WsAbstractResponse implements Serializable {

    private String codigoResultado;

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }
}
