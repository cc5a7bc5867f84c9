// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cuenta implements Serializable {

    private String cuentaBancaria;
    private String cuentaPBF;
    private String nombreBancoDestino;
    private String estado;
    private String tipoCuenta;
    private String tipoPersona;
    private Cuenta.Titulares titulares;

    public String getCuentaBancaria() {
        return cuentaBancaria;
    }

    public void setCuentaBancaria(String cuentaBancaria) {
        this.cuentaBancaria = cuentaBancaria;
    }

    public String getCuentaPBF() {
        return cuentaPBF;
    }

    public void setCuentaPBF(String cuentaPBF) {
        this.cuentaPBF = cuentaPBF;
    }

    public String getNombreBancoDestino() {
        return nombreBancoDestino;
    }

    public void setNombreBancoDestino(String nombreBancoDestino) {
        this.nombreBancoDestino = nombreBancoDestino;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public Cuenta.Titulares getTitulares() {
        return titulares;
    }

    public void setTitulares(Cuenta.Titulares titulares) {
        this.titulares = titulares;
    }

    public static class Titulares implements Serializable {

        private List<Titular> titular;

        public List<Titular> getTitular() {
            if (titular == null) {
                titular = new ArrayList<Titular>();
            }
            return titular;
        }

        public void setTitular(List<Titular> titular) {
            this.titular = titular;
        }
    }

}
