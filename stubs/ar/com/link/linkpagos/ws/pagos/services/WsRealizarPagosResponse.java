// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsRealizarPagosResponse extends WsAbstractResponse {

    private WsRealizarPagosResponse.ResultadoPagos resultadoPagos;

    public WsRealizarPagosResponse.ResultadoPagos getResultadoPagos() {
        return resultadoPagos;
    }

    public void setResultadoPagos(WsRealizarPagosResponse.ResultadoPagos resultadoPagos) {
        this.resultadoPagos = resultadoPagos;
    }

    public static class ResultadoPagos implements Serializable {

        private List<WsResultadoPago> resultadoPago;

        public List<WsResultadoPago> getResultadoPago() {
            if (resultadoPago == null) {
                resultadoPago = new ArrayList<WsResultadoPago>();
            }
            return resultadoPago;
        }

        public void setResultadoPago(List<WsResultadoPago> resultadoPago) {
            this.resultadoPago = resultadoPago;
        }
    }

}
