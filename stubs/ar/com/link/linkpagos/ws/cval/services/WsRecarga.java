// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsRecarga implements Serializable {

    private String canal;
    private String empresa;
    private String fechaTransaccion;
    private String importe;
    private String referencia;
    private String transaccion;
    private String usuario;
    private WsRecarga.DatosParticulares datosParticulares;

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFechaTransaccion() {
        return fechaTransaccion;
    }

    public void setFechaTransaccion(String fechaTransaccion) {
        this.fechaTransaccion = fechaTransaccion;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getTransaccion() {
        return transaccion;
    }

    public void setTransaccion(String transaccion) {
        this.transaccion = transaccion;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public WsRecarga.DatosParticulares getDatosParticulares() {
        return datosParticulares;
    }

    public void setDatosParticulares(WsRecarga.DatosParticulares datosParticulares) {
        this.datosParticulares = datosParticulares;
    }

    public static class DatosParticulares implements Serializable {

        private List<WsDatoParticular> datoParticular;

        public List<WsDatoParticular> getDatoParticular() {
            if (datoParticular == null) {
                datoParticular = new ArrayList<WsDatoParticular>();
            }
            return datoParticular;
        }

        public void setDatoParticular(List<WsDatoParticular> datoParticular) {
            this.datoParticular = datoParticular;
        }
    }

}
