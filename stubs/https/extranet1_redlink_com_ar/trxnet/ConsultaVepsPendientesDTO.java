// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ConsultaVepsPendientesDTO extends AbstractDTO {

    private VEPs listaVeps;

    public VEPs getListaVeps() {
        return listaVeps;
    }

    public void setListaVeps(VEPs listaVeps) {
        this.listaVeps = listaVeps;
    }
}
