// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerAdhesionesResponse extends WsAbstractResponse {

    private WsObtenerAdhesionesResponse.Adhesiones adhesiones;

    public WsObtenerAdhesionesResponse.Adhesiones getAdhesiones() {
        return adhesiones;
    }

    public void setAdhesiones(WsObtenerAdhesionesResponse.Adhesiones adhesiones) {
        this.adhesiones = adhesiones;
    }

    public static class Adhesiones implements Serializable {

        private List<WsAdhesion> adhesion;

        public List<WsAdhesion> getAdhesion() {
            if (adhesion == null) {
                adhesion = new ArrayList<WsAdhesion>();
            }
            return adhesion;
        }

        public void setAdhesion(List<WsAdhesion> adhesion) {
            this.adhesion = adhesion;
        }
    }

}
