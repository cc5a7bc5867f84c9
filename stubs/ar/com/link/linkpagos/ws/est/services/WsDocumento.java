// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsDocumento implements Serializable {

    private String tipoDocumento;
    private String numeroDocumento;
    private String descripcionDocumento;

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getDescripcionDocumento() {
        return descripcionDocumento;
    }

    public void setDescripcionDocumento(String descripcionDocumento) {
        this.descripcionDocumento = descripcionDocumento;
    }
}
