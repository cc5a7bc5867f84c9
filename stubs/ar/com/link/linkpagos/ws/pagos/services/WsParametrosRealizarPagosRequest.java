// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsParametrosRealizarPagosRequest extends WsParametrosEntradaComunes {

    private Boolean desadherir;
    private WsParametrosRealizarPagosRequest.Pagos pagos;

    public Boolean getDesadherir() {
        return desadherir;
    }

    public void setDesadherir(Boolean desadherir) {
        this.desadherir = desadherir;
    }

    public WsParametrosRealizarPagosRequest.Pagos getPagos() {
        return pagos;
    }

    public void setPagos(WsParametrosRealizarPagosRequest.Pagos pagos) {
        this.pagos = pagos;
    }

    public static class Pagos implements Serializable {

        private List<WsPago> pago;

        public List<WsPago> getPago() {
            if (pago == null) {
                pago = new ArrayList<WsPago>();
            }
            return pago;
        }

        public void setPago(List<WsPago> pago) {
            this.pago = pago;
        }
    }

}
