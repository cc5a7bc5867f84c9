// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsConsultarComprasResponse implements Serializable {

    private String codigoResultado;
    private String descripcionResultado;
    private int registrosTotal;
    private int numeroPagina;
    private int lineasPorPagina;
    private WsConsultarComprasResponse.Recargas recargas;

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }

    public String getDescripcionResultado() {
        return descripcionResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcionResultado = descripcionResultado;
    }

    public int getRegistrosTotal() {
        return registrosTotal;
    }

    public void setRegistrosTotal(int registrosTotal) {
        this.registrosTotal = registrosTotal;
    }

    public int getNumeroPagina() {
        return numeroPagina;
    }

    public void setNumeroPagina(int numeroPagina) {
        this.numeroPagina = numeroPagina;
    }

    public int getLineasPorPagina() {
        return lineasPorPagina;
    }

    public void setLineasPorPagina(int lineasPorPagina) {
        this.lineasPorPagina = lineasPorPagina;
    }

    public WsConsultarComprasResponse.Recargas getRecargas() {
        return recargas;
    }

    public void setRecargas(WsConsultarComprasResponse.Recargas recargas) {
        this.recargas = recargas;
    }

    public static class Recargas implements Serializable {

        private List<WsRecarga> recarga;

        public List<WsRecarga> getRecarga() {
            if (recarga == null) {
                recarga = new ArrayList<WsRecarga>();
            }
            return recarga;
        }

        public void setRecarga(List<WsRecarga> recarga) {
            this.recarga = recarga;
        }
    }

}
