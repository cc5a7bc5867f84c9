// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class OperCheque implements Serializable {

    private Long idOperCheque;
    private long idOperChequeOri;
    private Long cnNroOperacion;

    public Long getIdOperCheque() {
        return idOperCheque;
    }

    public void setIdOperCheque(Long idOperCheque) {
        this.idOperCheque = idOperCheque;
    }

    public long getIdOperChequeOri() {
        return idOperChequeOri;
    }

    public void setIdOperChequeOri(long idOperChequeOri) {
        this.idOperChequeOri = idOperChequeOri;
    }

    public Long getCnNroOperacion() {
        return cnNroOperacion;
    }

    public void setCnNroOperacion(Long cnNroOperacion) {
        this.cnNroOperacion = cnNroOperacion;
    }
}
