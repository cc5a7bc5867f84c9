// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerPagosEfectuadosResponse extends WsAbstractResponse {

    private WsObtenerPagosEfectuadosResponse.PagosRealizados pagosRealizados;

    public WsObtenerPagosEfectuadosResponse.PagosRealizados getPagosRealizados() {
        return pagosRealizados;
    }

    public void setPagosRealizados(WsObtenerPagosEfectuadosResponse.PagosRealizados pagosRealizados) {
        this.pagosRealizados = pagosRealizados;
    }

    public static class PagosRealizados implements Serializable {

        private List<WsPagoRealizado> pagoRealizado;

        public List<WsPagoRealizado> getPagoRealizado() {
            if (pagoRealizado == null) {
                pagoRealizado = new ArrayList<WsPagoRealizado>();
            }
            return pagoRealizado;
        }

        public void setPagoRealizado(List<WsPagoRealizado> pagoRealizado) {
            this.pagoRealizado = pagoRealizado;
        }
    }

}
