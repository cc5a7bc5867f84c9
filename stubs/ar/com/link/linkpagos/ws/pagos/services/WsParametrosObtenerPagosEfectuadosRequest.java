// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsParametrosObtenerPagosEfectuadosRequest extends WsParametrosEntradaComunes {

    private String usuarioLP;
    private String codigoEnte;
    private String fechaDesde;
    private String fechaHasta;
    private int paginaActual;
    private int cantidadPorPagina;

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

    public String getFechaDesde() {
        return fechaDesde;
    }

    public void setFechaDesde(String fechaDesde) {
        this.fechaDesde = fechaDesde;
    }

    public String getFechaHasta() {
        return fechaHasta;
    }

    public void setFechaHasta(String fechaHasta) {
        this.fechaHasta = fechaHasta;
    }

    public int getPaginaActual() {
        return paginaActual;
    }

    public void setPaginaActual(int paginaActual) {
        this.paginaActual = paginaActual;
    }

    public int getCantidadPorPagina() {
        return cantidadPorPagina;
    }

    public void setCantidadPorPagina(int cantidadPorPagina) {
        this.cantidadPorPagina = cantidadPorPagina;
    }
}
