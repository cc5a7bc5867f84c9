// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class HeaderRequestAFIP implements Serializable {

    private String banco;
    private int producto;
    private String tarjeta;
    private String pin;
    private String secuencia;
    private Integer nroRequerimiento;
    private String cuitusuario;
    private String cuitempresa;
    private String canal;
    private String fecha;
    private String hora;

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

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public Integer getNroRequerimiento() {
        return nroRequerimiento;
    }

    public void setNroRequerimiento(Integer nroRequerimiento) {
        this.nroRequerimiento = nroRequerimiento;
    }

    public String getCuitusuario() {
        return cuitusuario;
    }

    public void setCuitusuario(String cuitusuario) {
        this.cuitusuario = cuitusuario;
    }

    public String getCuitempresa() {
        return cuitempresa;
    }

    public void setCuitempresa(String cuitempresa) {
        this.cuitempresa = cuitempresa;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }
}
