// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ContribuyenteAdh implements Serializable {

    private String cuit;
    private String referencia;

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }
}
