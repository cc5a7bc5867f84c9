// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerEntesResponse extends WsAbstractResponse {

    private WsObtenerEntesResponse.Entes entes;

    public WsObtenerEntesResponse.Entes getEntes() {
        return entes;
    }

    public void setEntes(WsObtenerEntesResponse.Entes entes) {
        this.entes = entes;
    }

    public static class Entes implements Serializable {

        private List<WsEnte> ente;

        public List<WsEnte> getEnte() {
            if (ente == null) {
                ente = new ArrayList<WsEnte>();
            }
            return ente;
        }

        public void setEnte(List<WsEnte> ente) {
            this.ente = ente;
        }
    }

}
