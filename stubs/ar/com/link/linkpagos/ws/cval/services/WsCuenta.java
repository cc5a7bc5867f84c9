// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsCuenta implements Serializable {

    private String tipoCuenta;
    private String cuentaPBF;

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public String getCuentaPBF() {
        return cuentaPBF;
    }

    public void setCuentaPBF(String cuentaPBF) {
        this.cuentaPBF = cuentaPBF;
    }
}
