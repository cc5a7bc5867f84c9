// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class CuentaOrigen implements Serializable {

    private String tipoCuenta;
    private String cuentaPBF;
    private String idTributario;
    private String denominacion;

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

    public String getIdTributario() {
        return idTributario;
    }

    public void setIdTributario(String idTributario) {
        this.idTributario = idTributario;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }
}
