// Stand-in for the Red Link AFIP access web-service DTO (not served): plain bean.
package ar.com.redlink.afipservices.accesoafip.ws.services;

import java.io.Serializable;

public class WsGenerateTokenRequest implements Serializable {

    private WsAfipHeaderRequest headerRequest;

    public WsAfipHeaderRequest getHeaderRequest() {
        return headerRequest;
    }

    public void setHeaderRequest(WsAfipHeaderRequest headerRequest) {
        this.headerRequest = headerRequest;
    }
}
