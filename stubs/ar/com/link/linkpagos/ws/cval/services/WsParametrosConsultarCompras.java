// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsParametrosConsultarCompras implements Serializable {

    private String idEntidadEmisora;
    private String numeroTarjeta;
    private String tipoTerminal;
    private String fechaDesde;
    private String fechaHasta;
    private String codigoEmpresa;
    private String usuario;
    private String canal;
    private String importe;
    private String datoFiliatorio;
    private String codigoRubro;
    private int numeroPagina;
    private int lineasPorPagina;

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

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getDatoFiliatorio() {
        return datoFiliatorio;
    }

    public void setDatoFiliatorio(String datoFiliatorio) {
        this.datoFiliatorio = datoFiliatorio;
    }

    public String getCodigoRubro() {
        return codigoRubro;
    }

    public void setCodigoRubro(String codigoRubro) {
        this.codigoRubro = codigoRubro;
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
}
