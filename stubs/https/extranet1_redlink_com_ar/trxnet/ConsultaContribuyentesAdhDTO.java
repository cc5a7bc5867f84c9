// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ConsultaContribuyentesAdhDTO extends AbstractDTO {

    private ContribuyentesAdh listaContsAdh;

    public ContribuyentesAdh getListaContsAdh() {
        return listaContsAdh;
    }

    public void setListaContsAdh(ContribuyentesAdh listaContsAdh) {
        this.listaContsAdh = listaContsAdh;
    }
}
