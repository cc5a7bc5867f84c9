// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerRubrosResponse implements Serializable {

    private String codigoResultado;
    private String descripcionResultado;
    private WsObtenerRubrosResponse.Rubros rubros;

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
