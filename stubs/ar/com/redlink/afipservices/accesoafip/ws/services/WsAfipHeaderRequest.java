// Stand-in for the Red Link AFIP access web-service DTO (not served): plain bean.
package ar.com.redlink.afipservices.accesoafip.ws.services;

import java.io.Serializable;

public class WsAfipHeaderRequest implements Serializable {

    private String nroRequerimiento;
    private String cuitusuario;
    private String cuitempresa;
    private String canal;
    private String banco;
    private String producto;
    private String fecha;
    private String hora;
    private String tarjeta;
    private String pin;
    private String pinEncriptado;

    public String getNroRequerimiento() {
        return nroRequerimiento;
    }

    public void setNroRequerimiento(String nroRequerimiento) {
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

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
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
}
