// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class CuentaDestino implements Serializable {

    private String cbu;
    private String tipoCuenta;
    private String cuentaPBF;
    private String cuentaBancaria;
    private String estado;
    private TitularDestinatario titularDestinatario;

    public String getCbu() {
        return cbu;
    }

    public void setCbu(String cbu) {
        this.cbu = cbu;
    }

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

    public String getCuentaBancaria() {
        return cuentaBancaria;
    }

    public void setCuentaBancaria(String cuentaBancaria) {
        this.cuentaBancaria = cuentaBancaria;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public TitularDestinatario getTitularDestinatario() {
        return titularDestinatario;
    }

    public void setTitularDestinatario(TitularDestinatario titularDestinatario) {
        this.titularDestinatario = titularDestinatario;
    }
}
