// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;

public class WsParametrosGenerarODEODERequest implements Serializable {

    private String tipoTerminal;
    private String numeroTarjeta;
    private String idEntidadEmisora;
    private String importe;
    private String hbnet;
    private String pin;
    private String referencia;
    private WsCuenta cuenta;
    private WsDocumento documento;

    public String getTipoTerminal() {
        return tipoTerminal;
    }

    public void setTipoTerminal(String tipoTerminal) {
        this.tipoTerminal = tipoTerminal;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public String getIdEntidadEmisora() {
        return idEntidadEmisora;
    }

    public void setIdEntidadEmisora(String idEntidadEmisora) {
        this.idEntidadEmisora = idEntidadEmisora;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getHbnet() {
        return hbnet;
    }

    public void setHbnet(String hbnet) {
        this.hbnet = hbnet;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public WsCuenta getCuenta() {
        return cuenta;
    }

    public void setCuenta(WsCuenta cuenta) {
        this.cuenta = cuenta;
    }

    public WsDocumento getDocumento() {
        return documento;
    }

    public void setDocumento(WsDocumento documento) {
        this.documento = documento;
    }
}
