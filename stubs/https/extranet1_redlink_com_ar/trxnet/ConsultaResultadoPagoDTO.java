// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ConsultaResultadoPagoDTO extends AbstractDTO {

    private PagoRealizado pagoServicios;

    public PagoRealizado getPagoServicios() {
        return pagoServicios;
    }

    public void setPagoServicios(PagoRealizado pagoServicios) {
        this.pagoServicios = pagoServicios;
    }
}
