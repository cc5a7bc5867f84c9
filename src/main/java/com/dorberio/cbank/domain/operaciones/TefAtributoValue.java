package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Persisted value of one TEF attribute; its definition decides which bean field it maps to.
 */
public class TefAtributoValue implements Persistible {
    private Long id;

    private String value;

    private Boolean status;

    private Date fechaStatus;

    /**
     * A value whose definition is null is never matched by Tef.setTefField or Tef.getTefField.
     */
    private TefAtributoDef tipoAtributo;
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
     * Obtiene el status.
     * @return Devuelve el status.
     */
    public Boolean getStatus() {
        return status;
    }
    /**
     * Obtiene el value.
     * @return Devuelve el value.
     */
    public String getValue() {
        return value;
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
     * Asigna el status.
     * @param status El status a asignar.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
    /**
     * Asigna el value.
     * @param value El value a asignar.
     */
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * Obtiene el tipoAtributo.
     * @return Devuelve el tipoAtributo.
     */
    public TefAtributoDef getTipoAtributo() {
        return tipoAtributo;
    }
    /**
     * Asigna el tipoAtributo.
     * @param atributo El tipoAtributo a asignar.
     */
    public void setTipoAtributo(TefAtributoDef atributo) {
        tipoAtributo = atributo;
    }
}
