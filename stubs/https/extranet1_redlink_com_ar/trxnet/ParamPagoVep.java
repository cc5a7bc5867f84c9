// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ParamPagoVep implements Serializable {

    private String importe;
    private String cuitcontribuyente;
    private String nrovep;
    private Cuenta cuenta;

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getCuitcontribuyente() {
        return cuitcontribuyente;
    }

    public void setCuitcontribuyente(String cuitcontribuyente) {
        this.cuitcontribuyente = cuitcontribuyente;
    }

    public String getNrovep() {
        return nrovep;
    }

    public void setNrovep(String nrovep) {
        this.nrovep = nrovep;
    }

    public Cuenta getCuenta() {
        return cuenta;
    }

    public void setCuenta(Cuenta cuenta) {
        this.cuenta = cuenta;
    }
}
