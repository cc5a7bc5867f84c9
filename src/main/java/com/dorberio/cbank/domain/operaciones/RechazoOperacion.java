package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Esta clase se utiliza a modo de enumeración sirve para mapear el <br>
 * tipo de rechazo que pudiera tener una transición de estado de la operación
 * 
 * Varios tipos de rechazo se mapean en una misma representación.
 */

public class RechazoOperacion implements Persistible {
    private Long id;
    private String descripcion;
    /**
     * Short form of the description, kept alongside the full text.
     */
    private String shortDescription;
    private Date fechaCreacion;
    /**
     * Business key kept apart from the persistence id, so one may change without the other.
     */
    private Long businessPK;

    // Constructor
    public RechazoOperacion() {
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public Long getId() {
        return id;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public Long getBusinessPK() {
    	return businessPK;
    }

    public void setBusinessPK( Long businessPK ) {
    	this.businessPK = businessPK;
    }
    
}
