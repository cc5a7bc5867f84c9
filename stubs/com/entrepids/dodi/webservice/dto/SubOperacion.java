// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class SubOperacion implements Serializable {

    private Long idSuboperacion;
    private TasaSubOp[] tasas;

    public Long getIdSuboperacion() {
        return idSuboperacion;
    }

    public void setIdSuboperacion(Long idSuboperacion) {
        this.idSuboperacion = idSuboperacion;
    }

    public TasaSubOp[] getTasas() {
        return tasas;
    }

    public void setTasas(TasaSubOp[] tasas) {
        this.tasas = tasas;
    }
}
