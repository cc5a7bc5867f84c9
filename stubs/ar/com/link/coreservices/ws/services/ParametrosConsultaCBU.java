// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.services;

import java.io.Serializable;

public class ParametrosConsultaCBU implements Serializable {

    private String cbu;
    private String fiidEmisor;
    private String fiidPagador;
    private String monedaTransaccion;
    private String numeroTarjeta;

    public String getCbu() {
        return cbu;
    }

    public void setCbu(String cbu) {
        this.cbu = cbu;
    }

    public String getFiidEmisor() {
        return fiidEmisor;
    }

    public void setFiidEmisor(String fiidEmisor) {
        this.fiidEmisor = fiidEmisor;
    }

    public String getFiidPagador() {
        return fiidPagador;
    }

    public void setFiidPagador(String fiidPagador) {
        this.fiidPagador = fiidPagador;
    }

    public String getMonedaTransaccion() {
        return monedaTransaccion;
    }

    public void setMonedaTransaccion(String monedaTransaccion) {
        this.monedaTransaccion = monedaTransaccion;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }
}
