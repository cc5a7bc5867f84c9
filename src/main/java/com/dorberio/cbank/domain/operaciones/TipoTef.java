/*
 * Holds one TEF type: name, short description, creation date, a status flag with its own date, and
 * a set of attribute definitions. A mutable bean implementing Persistible. Each field is read and
 * written through its own getter and setter with no checks.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.Set;

public class TipoTef  implements Persistible{

    /**
     * Technical identifier, kept apart from businessPK.
     */
    private Long id;

    private String nombre;
    
    private String shortDescription;

    private Date fechaCreacion;

    /**
     * Boxed Boolean, so status can be null as well as true or false.
     */
    private Boolean status;

    private Date fechaStatus;
    
    /**
     * Raw Set, so this class fixes no element type.
     */
    private Set defAtributosAsociados;

    private Long businessPK;


    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public Date getFechaStatus() {
        return fechaStatus;
    }

    public Long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
    
    public Boolean getStatus() {
        return status;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public void setFechaStatus(Date fechaStatus) {
        this.fechaStatus = fechaStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public String getShortDescription() {
        return shortDescription;
    }


    /**
     * The descripcionCorta parameter is stored as shortDescription unchanged, with no trimming or
     * validation.
     */
    public void setShortDescription(String descripcionCorta) {
        this.shortDescription = descripcionCorta;
        
    }


    public Set getDefAtributosAsociados() {
        return defAtributosAsociados;
    }


    public void setDefAtributosAsociados(Set defAtributosAsociados) {
        this.defAtributosAsociados = defAtributosAsociados;
    }


    public Long getBusinessPK() {
        return businessPK;
    }


    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
        
    }
    
}
