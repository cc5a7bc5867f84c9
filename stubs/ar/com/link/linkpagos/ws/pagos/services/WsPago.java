// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsPago implements Serializable {

    private String usuarioLP;
    private String codigoEnte;
    private String importe;
    private String idDeuda;
    private String codigoConcepto;
    private String identificadorPago;
    private String referencia;
    private WsCuenta cuenta;

    public String getUsuarioLP() {
        return usuarioLP;
    }

    public void setUsuarioLP(String usuarioLP) {
        this.usuarioLP = usuarioLP;
    }

    public String getCodigoEnte() {
        return codigoEnte;
    }

    public void setCodigoEnte(String codigoEnte) {
        this.codigoEnte = codigoEnte;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getIdDeuda() {
        return idDeuda;
    }

    public void setIdDeuda(String idDeuda) {
        this.idDeuda = idDeuda;
    }

    public String getCodigoConcepto() {
        return codigoConcepto;
    }

    public void setCodigoConcepto(String codigoConcepto) {
        this.codigoConcepto = codigoConcepto;
    }

    public String getIdentificadorPago() {
        return identificadorPago;
    }

    public void setIdentificadorPago(String identificadorPago) {
        this.identificadorPago = identificadorPago;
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
}
