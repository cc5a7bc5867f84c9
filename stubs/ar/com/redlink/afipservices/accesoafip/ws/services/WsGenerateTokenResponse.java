// Stand-in for the Red Link AFIP access web-service DTO (not served): plain bean.
package ar.com.redlink.afipservices.accesoafip.ws.services;

import java.io.Serializable;

public class WsGenerateTokenResponse implements Serializable {

    private WsAfipHeaderResponse headerResponse;
    private String token;
    private String accion;
    private String firma;

    public WsAfipHeaderResponse getHeaderResponse() {
        return headerResponse;
    }

    public void setHeaderResponse(WsAfipHeaderResponse headerResponse) {
        this.headerResponse = headerResponse;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    private String urlAfip;

    public String getURLAFIP() {
        return urlAfip;
    }

    public void setURLAFIP(String urlAfip) {
        this.urlAfip = urlAfip;
    }

}
