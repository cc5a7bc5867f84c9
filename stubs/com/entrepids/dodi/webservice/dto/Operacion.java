// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;
import java.util.Calendar;

public class Operacion implements Serializable {

    private Long cnNroOperacion;
    private Long idSocio;
    private Long cnSucursalDestino;
    private String cdTipoCuentaDestino;
    private Long cnNroCuentaDestino;
    private Calendar dtFechaOper;
    private String cdTipoOperacion;
    private Long idSuboperacion;
    private String cdSistemaOrigen;
    private String cdIdentifSistemaOrigen;
    private String cdNemonicoTasa;
    private String cdEstadoAprob;

    public Long getCnNroOperacion() {
        return cnNroOperacion;
    }

    public void setCnNroOperacion(Long cnNroOperacion) {
        this.cnNroOperacion = cnNroOperacion;
    }

    public Long getIdSocio() {
        return idSocio;
    }

    public void setIdSocio(Long idSocio) {
        this.idSocio = idSocio;
    }

    public Long getCnSucursalDestino() {
        return cnSucursalDestino;
    }

    public void setCnSucursalDestino(Long cnSucursalDestino) {
        this.cnSucursalDestino = cnSucursalDestino;
    }

    public String getCdTipoCuentaDestino() {
        return cdTipoCuentaDestino;
    }

    public void setCdTipoCuentaDestino(String cdTipoCuentaDestino) {
        this.cdTipoCuentaDestino = cdTipoCuentaDestino;
    }

    public Long getCnNroCuentaDestino() {
        return cnNroCuentaDestino;
    }

    public void setCnNroCuentaDestino(Long cnNroCuentaDestino) {
        this.cnNroCuentaDestino = cnNroCuentaDestino;
    }

    public Calendar getDtFechaOper() {
        return dtFechaOper;
    }

    public void setDtFechaOper(Calendar dtFechaOper) {
        this.dtFechaOper = dtFechaOper;
    }

    public String getCdTipoOperacion() {
        return cdTipoOperacion;
    }

    public void setCdTipoOperacion(String cdTipoOperacion) {
        this.cdTipoOperacion = cdTipoOperacion;
    }

    public Long getIdSuboperacion() {
        return idSuboperacion;
    }

    public void setIdSuboperacion(Long idSuboperacion) {
        this.idSuboperacion = idSuboperacion;
    }

    public String getCdSistemaOrigen() {
        return cdSistemaOrigen;
    }

    public void setCdSistemaOrigen(String cdSistemaOrigen) {
        this.cdSistemaOrigen = cdSistemaOrigen;
    }

    public String getCdIdentifSistemaOrigen() {
        return cdIdentifSistemaOrigen;
    }

    public void setCdIdentifSistemaOrigen(String cdIdentifSistemaOrigen) {
        this.cdIdentifSistemaOrigen = cdIdentifSistemaOrigen;
    }

    public String getCdNemonicoTasa() {
        return cdNemonicoTasa;
    }

    public void setCdNemonicoTasa(String cdNemonicoTasa) {
        this.cdNemonicoTasa = cdNemonicoTasa;
    }

    public String getCdEstadoAprob() {
        return cdEstadoAprob;
    }

    public void setCdEstadoAprob(String cdEstadoAprob) {
        this.cdEstadoAprob = cdEstadoAprob;
    }
}
