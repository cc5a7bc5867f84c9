/*
 * Persistible lookup entry made of a surrogate id, a separate businessPK, a description and an
 * activa flag. Each field has only a getter and setter, with no validation or derived values.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Tipos de actividad CABAL.
 *
 */
public class ActividadCabal implements Persistible {

    private Long id;
    private Long businessPK;
    private String description;
    /**
     * Held as a nullable Short; nothing in this class reads or checks its values.
     */
    private Short activa;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Short getActiva() {
        return activa;
    }

    public void setActiva(Short activa) {
        this.activa = activa;
    }

}
