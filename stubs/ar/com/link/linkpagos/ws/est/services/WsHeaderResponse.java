// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsHeaderResponse implements Serializable {

    private String timeStamp;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
