// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class SubOperacionSC implements Serializable {

    private String cdSuboperacion;
    private Long idSocio;
    private String icLiquidableEnLinea;
    private String icOriginableEnPase;

    public String getCdSuboperacion() {
        return cdSuboperacion;
    }

    public void setCdSuboperacion(String cdSuboperacion) {
        this.cdSuboperacion = cdSuboperacion;
    }

    public Long getIdSocio() {
        return idSocio;
    }

    public void setIdSocio(Long idSocio) {
        this.idSocio = idSocio;
    }

    public String getIcLiquidableEnLinea() {
        return icLiquidableEnLinea;
    }

    public void setIcLiquidableEnLinea(String icLiquidableEnLinea) {
        this.icLiquidableEnLinea = icLiquidableEnLinea;
    }

    public String getIcOriginableEnPase() {
        return icOriginableEnPase;
    }

    public void setIcOriginableEnPase(String icOriginableEnPase) {
        this.icOriginableEnPase = icOriginableEnPase;
    }
}
