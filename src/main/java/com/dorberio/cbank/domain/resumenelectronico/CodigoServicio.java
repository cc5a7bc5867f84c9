package com.dorberio.cbank.domain.resumenelectronico;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Persistible lookup of a service code: surrogate id, business key and description, with no
 * behaviour of its own.
 */
public class CodigoServicio implements Persistible {

    private Long id;
    private Long businessPK;
    private String descripcion;

    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return Returns the businessPK.
     */
    public Long getBusinessPK() {
        return businessPK;
    }

    /**
     * @param businessPK The businessPK to set.
     */
    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    /**
     * @return Returns the descripcion.
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion The descripcion to set.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
