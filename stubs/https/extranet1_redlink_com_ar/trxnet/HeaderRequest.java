// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class HeaderRequest implements Serializable {

    private String banco;
    private int producto;
    private String tarjeta;
    private String pin;
    private String pinEncriptado;
    private String header1;
    private String header2;
    private String secuencia;
    private String termIdValor;
    private Integer nroRequerimiento;

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public int getProducto() {
        return producto;
    }

    public void setProducto(int producto) {
        this.producto = producto;
    }

    public String getTarjeta() {
        return tarjeta;
    }

    public void setTarjeta(String tarjeta) {
        this.tarjeta = tarjeta;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPinEncriptado() {
        return pinEncriptado;
    }

    public void setPinEncriptado(String pinEncriptado) {
        this.pinEncriptado = pinEncriptado;
    }

    public String getHeader1() {
        return header1;
    }

    public void setHeader1(String header1) {
        this.header1 = header1;
    }

    public String getHeader2() {
        return header2;
    }

    public void setHeader2(String header2) {
        this.header2 = header2;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public String getTermIdValor() {
        return termIdValor;
    }

    public void setTermIdValor(String termIdValor) {
        this.termIdValor = termIdValor;
    }

    public Integer getNroRequerimiento() {
        return nroRequerimiento;
    }

    public void setNroRequerimiento(Integer nroRequerimiento) {
        this.nroRequerimiento = nroRequerimiento;
    }
}
