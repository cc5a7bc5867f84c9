/*
 * Persistible lookup entry for an annex type tied to a preloaded-card cause. It pairs a surrogate
 * id and a businessPK with two separate descriptions, one under a Cabal label and one under a BCCL
 * label. Both descriptions are stored independently, and nothing here derives one from the other.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;

public class TipoAnexoCausaTarjetaPrecargada implements Persistible {

    private Long id;
    private Long businessPK;
    private String descripcionCabal;
    private String descripcionBCCL;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    public String getDescripcionCabal() {
        return descripcionCabal;
    }

    public void setDescripcionCabal(String descripcionCabal) {
        this.descripcionCabal = descripcionCabal;
    }

    public String getDescripcionBCCL() {
        return descripcionBCCL;
    }

    public void setDescripcionBCCL(String descripcionBCCL) {
        this.descripcionBCCL = descripcionBCCL;
    }

}
