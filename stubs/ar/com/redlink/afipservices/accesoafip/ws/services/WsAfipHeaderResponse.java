// Stand-in for the Red Link AFIP access web-service DTO (not served): plain bean.
package ar.com.redlink.afipservices.accesoafip.ws.services;

import java.io.Serializable;

public class WsAfipHeaderResponse implements Serializable {

    private String errorCodigo;
    private String errorDescripcion;

    public String getErrorCodigo() {
        return errorCodigo;
    }

    public void setErrorCodigo(String errorCodigo) {
        this.errorCodigo = errorCodigo;
    }

    public String getErrorDescripcion() {
        return errorDescripcion;
    }

    public void setErrorDescripcion(String errorDescripcion) {
        this.errorDescripcion = errorDescripcion;
    }
}
