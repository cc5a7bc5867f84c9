// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerAgentePadoResponse extends WsAbstractResponse {

    private WsObtenerAgentePadoResponse.DatosAgenda datosAgenda;

    public WsObtenerAgentePadoResponse.DatosAgenda getDatosAgenda() {
        return datosAgenda;
    }

    public void setDatosAgenda(WsObtenerAgentePadoResponse.DatosAgenda datosAgenda) {
        this.datosAgenda = datosAgenda;
    }

    public static class DatosAgenda implements Serializable {

        private List<WsAgendaPago> datoAgenda;

        public List<WsAgendaPago> getDatoAgenda() {
            if (datoAgenda == null) {
                datoAgenda = new ArrayList<WsAgendaPago>();
            }
            return datoAgenda;
        }

        public void setDatoAgenda(List<WsAgendaPago> datoAgenda) {
            this.datoAgenda = datoAgenda;
        }
    }

}
