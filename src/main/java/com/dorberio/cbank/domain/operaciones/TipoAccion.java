package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

/**
 * Persistible catalogue entry for an action type, identified by id and by a separate businessPK.
 */
public class TipoAccion implements Persistible {
    private Long id;

    private String nombre;

    private String descripcion;

    /**
     * Both date fields are java.sql.Date; fechaCreacion is written fully qualified, but the import
     * makes fechaStatus the same type.
     */
    private java.sql.Date fechaCreacion;

    private Boolean status;

    /**
     * java.sql.Date, the same as fechaCreacion, because of the import at the top of the file.
     */
    private Date fechaStatus;

    /**
     * @uml.property  name="businessPK"
     */
    private Long businessPK;

    /**
     * Obtiene el descripcion.
     * @return Devuelve el descripcion.
     */
    public String getDescripcion() {
        return descripcion;
    }
    /**
     * Obtiene el fechaCreacion.
     * @return Devuelve el fechaCreacion.
     */
    public Date getFechaCreacion() {
        return fechaCreacion;
    }
    /**
     * Obtiene el fechaStatus.
     * @return Devuelve el fechaStatus.
     */
    public Date getFechaStatus() {
        return fechaStatus;
    }
    /**
     * Obtiene el id.
     * @return Devuelve el id.
     */
    public Long getId() {
        return id;
    }
    /**
     * Obtiene el nombre.
     * @return Devuelve el nombre.
     */
    public String getNombre() {
        return nombre;
    }
    /**
     * Obtiene el status.
     * @return Devuelve el status.
     */
    public Boolean getStatus() {
        return status;
    }
    /**
     * Asigna el descripcion.
     * @param descripcion El descripcion a asignar.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    /**
     * Asigna el fechaCreacion.
     * @param fechaCreacion El fechaCreacion a asignar.
     */
    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
    /**
     * Asigna el fechaStatus.
     * @param fechaStatus El fechaStatus a asignar.
     */
    public void setFechaStatus(Date fechaStatus) {
        this.fechaStatus = fechaStatus;
    }
    /**
     * Asigna el id.
     * @param id El id a asignar.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Asigna el nombre.
     * @param nombre El nombre a asignar.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    /**
     * Asigna el status.
     * @param status El status a asignar.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
    /**
     * @return Returns the businessPK.
     * @uml.property  name="businessPK"
     */
    public Long getBusinessPK() {
        return businessPK;
    }
    /**
     * @param pk The businessPK to set.
     * @uml.property  name="businessPK"
     */
    public void setBusinessPK(Long pk) {
        this.businessPK = pk;
    }
}
