// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsConceptoEnte implements Serializable {

    private String codigoConcepto;
    private String descripcion;
    private String tipoPago;
    private boolean manejaIngresoReferencia;
    private boolean textoIngresoReferencia;
    private boolean validaLongitudReferencia;
    private int longitudMinimaTextoReferencia;
    private int longitudMaximaTextoReferencia;
    private boolean manejaIngresoImportes;
    private boolean manejaRango;
    private String importeFijo;
    private String importeMinimo;
    private String importeMaximo;

    public String getCodigoConcepto() {
        return codigoConcepto;
    }

    public void setCodigoConcepto(String codigoConcepto) {
        this.codigoConcepto = codigoConcepto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(String tipoPago) {
        this.tipoPago = tipoPago;
    }

    public boolean isManejaIngresoReferencia() {
        return manejaIngresoReferencia;
    }

    public void setManejaIngresoReferencia(boolean manejaIngresoReferencia) {
        this.manejaIngresoReferencia = manejaIngresoReferencia;
    }

    public boolean isTextoIngresoReferencia() {
        return textoIngresoReferencia;
    }

    public void setTextoIngresoReferencia(boolean textoIngresoReferencia) {
        this.textoIngresoReferencia = textoIngresoReferencia;
    }

    public boolean isValidaLongitudReferencia() {
        return validaLongitudReferencia;
    }

    public void setValidaLongitudReferencia(boolean validaLongitudReferencia) {
        this.validaLongitudReferencia = validaLongitudReferencia;
    }

    public int getLongitudMinimaTextoReferencia() {
        return longitudMinimaTextoReferencia;
    }

    public void setLongitudMinimaTextoReferencia(int longitudMinimaTextoReferencia) {
        this.longitudMinimaTextoReferencia = longitudMinimaTextoReferencia;
    }

    public int getLongitudMaximaTextoReferencia() {
        return longitudMaximaTextoReferencia;
    }

    public void setLongitudMaximaTextoReferencia(int longitudMaximaTextoReferencia) {
        this.longitudMaximaTextoReferencia = longitudMaximaTextoReferencia;
    }

    public boolean isManejaIngresoImportes() {
        return manejaIngresoImportes;
    }

    public void setManejaIngresoImportes(boolean manejaIngresoImportes) {
        this.manejaIngresoImportes = manejaIngresoImportes;
    }

    public boolean isManejaRango() {
        return manejaRango;
    }

    public void setManejaRango(boolean manejaRango) {
        this.manejaRango = manejaRango;
    }

    public String getImporteFijo() {
        return importeFijo;
    }

    public void setImporteFijo(String importeFijo) {
        this.importeFijo = importeFijo;
    }

    public String getImporteMinimo() {
        return importeMinimo;
    }

    public void setImporteMinimo(String importeMinimo) {
        this.importeMinimo = importeMinimo;
    }

    public String getImporteMaximo() {
        return importeMaximo;
    }

    public void setImporteMaximo(String importeMaximo) {
        this.importeMaximo = importeMaximo;
    }
}
