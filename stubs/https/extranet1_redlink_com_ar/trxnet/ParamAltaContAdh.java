// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ParamAltaContAdh implements Serializable {

    private String cuitcontribuyente;
    private String referencia;

    public String getCuitcontribuyente() {
        return cuitcontribuyente;
    }

    public void setCuitcontribuyente(String cuitcontribuyente) {
        this.cuitcontribuyente = cuitcontribuyente;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }
}
