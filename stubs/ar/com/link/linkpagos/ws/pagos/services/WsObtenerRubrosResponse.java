// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerRubrosResponse extends WsAbstractResponse {

    private WsObtenerRubrosResponse.Rubros rubros;

    public WsObtenerRubrosResponse.Rubros getRubros() {
        return rubros;
    }

    public void setRubros(WsObtenerRubrosResponse.Rubros rubros) {
        this.rubros = rubros;
    }

    public static class Rubros implements Serializable {

        private List<WsRubro> rubro;

        public List<WsRubro> getRubro() {
            if (rubro == null) {
                rubro = new ArrayList<WsRubro>();
            }
            return rubro;
        }

        public void setRubro(List<WsRubro> rubro) {
            this.rubro = rubro;
        }
    }

}
