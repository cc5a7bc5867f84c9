// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsParametrosRecargarValor implements Serializable {

    private String idEntidadEmisora;
    private String numeroTarjeta;
    private String tipoTerminal;
    private String pin;
    private WsCuenta cuenta;
    private String codigoEmpresa;
    private String usuario;
    private String codigoImporteCVAL;
    private String importeLibre;
    private String hbnet;

    public String getIdEntidadEmisora() {
        return idEntidadEmisora;
    }

    public void setIdEntidadEmisora(String idEntidadEmisora) {
        this.idEntidadEmisora = idEntidadEmisora;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public String getTipoTerminal() {
        return tipoTerminal;
    }

    public void setTipoTerminal(String tipoTerminal) {
        this.tipoTerminal = tipoTerminal;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public WsCuenta getCuenta() {
        return cuenta;
    }

    public void setCuenta(WsCuenta cuenta) {
        this.cuenta = cuenta;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCodigoImporteCVAL() {
        return codigoImporteCVAL;
    }

    public void setCodigoImporteCVAL(String codigoImporteCVAL) {
        this.codigoImporteCVAL = codigoImporteCVAL;
    }

    public String getImporteLibre() {
        return importeLibre;
    }

    public void setImporteLibre(String importeLibre) {
        this.importeLibre = importeLibre;
    }

    public String getHbnet() {
        return hbnet;
    }

    public void setHbnet(String hbnet) {
        this.hbnet = hbnet;
    }
}
