package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.estados.TipoEstadoDTO;

import java.sql.Date;
import java.util.HashMap;

/**
 * Entidad asociada al tipo de estado para un determinado tef concreto.
 */
public class TipoEstado implements Persistible {
    private Long id;

    private String nombre;

    private String descripcion;

    private java.sql.Date fechaCreacion;

    private Boolean status;

    private Date fechaStatus;

    /**
     * @uml.property  name="businessPK"
     */
    private Long businessPK;

    /**
     * Boolean wrapper, so it may be null; callers that unbox it must handle that case.
     */
    private Boolean isBlocker;

    /**
     * @uml.property  name="iconoBusinessPK"
     */
    private Long iconoBusinessPK;

    /**
     * @return Returns the isBlocker.
     */
    public Boolean getIsBlocker() {
        return isBlocker;
    }

    /**
     * @param isBlocker
     *            The isBlocker to set.
     */
    public void setIsBlocker(Boolean isBlocker) {
        this.isBlocker = isBlocker;
    }
    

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
     * @param descripcion
     *            El descripcion a asignar.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Asigna el fechaCreacion.
     * @param fechaCreacion
     *            El fechaCreacion a asignar.
     */
    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    /**
     * Asigna el fechaStatus.
     * @param fechaStatus
     *            El fechaStatus a asignar.
     */
    public void setFechaStatus(Date fechaStatus) {
        this.fechaStatus = fechaStatus;
    }

    /**
     * Asigna el id.
     * @param id
     *            El id a asignar.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Asigna el nombre.
     * @param nombre
     *            El nombre a asignar.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Asigna el status.
     * @param status
     *            El status a asignar.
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
     * @param pk
     *            The businessPK to set.
     * @uml.property  name="businessPK"
     */
    public void setBusinessPK(Long pk) {
        this.businessPK = pk;
    }
    /**
     * @return the iconoBusinessPK
     * @uml.property  name="iconoBusinessPK"
     */
    public Long getIconoBusinessPK() {
        return iconoBusinessPK;
    }
    /**
     * @param iconoBusinessPK the iconoBusinessPK to set
     * @uml.property  name="iconoBusinessPK"
     */
    public void setIconoBusinessPK(Long iconoBusinessPK) {
        this.iconoBusinessPK = iconoBusinessPK;
    }
    
  
    /**
     * Flattens the state into string entries for map-based consumers. A null id becomes a null
     * entry.
     */
    public HashMap toHashMap() {
        HashMap h = new HashMap();
        h.put("tipoEstadoId", id != null ? id.toString() : null);
        h.put("tipoEstadoNombre", nombre);
        h.put("tipoEstadoDescripcion", descripcion);
        // Unlike id, businessPK is converted without a null check, so it must be set before this
        // is called.
        h.put("tipoEstadoBusinessPk", businessPK.toString());
        return h;
    }
    

    /**
     * Copies only name, description and business keys; id, status and dates are not carried over.
     */
    public TipoEstadoDTO toDTO() {
        TipoEstadoDTO dto = new TipoEstadoDTO();
       
        dto.setNombre(nombre); 
        dto.setDescripcion(descripcion); 
        // businessPK is required here as well, while the icon key is copied only when present.
        dto.setBusinessPK(new Numeric(businessPK));
        // When iconoBusinessPK is null the icon key on the DTO is left unset.
        if (iconoBusinessPK != null)
            dto.setIconoBusinessPK(new Numeric(iconoBusinessPK));
        return dto;
        
    }
    
}
