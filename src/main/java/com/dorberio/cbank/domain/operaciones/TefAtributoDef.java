package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Definition of one attribute of a TEF type. beanField names the operation bean property that
 * Tef.setTefField and Tef.getTefField match against, ignoring case.
 */
public class TefAtributoDef implements Persistible {
    private Long id;

    private String nombre;

    private String tipoAtributo;

    private String shortDescription;

    /**
     * Tef compares this value with equalsIgnoreCase on it, so a definition that is referenced by
     * an attribute value needs a non-null beanField.
     */
    private String beanField;

    /**
     * Boolean wrapper fields here may be null when unset; callers that unbox them must handle
     * null.
     */
    private Boolean escritura;

    private Boolean cabecera;

    private Date fechaCreacion;

    private Boolean status;

    private Date fechaStatus;

    private Boolean customType;
    
    private Boolean visible;
    
    private TipoTef tipoTef;
    
    /**
     * Short wrapper, so an unset index stays null rather than zero.
     */
    private Short indexView;
    
    private Short rowIndex;
    
    private String formatter;
    
    private Boolean visibleBcaMovil;
    
    /**
     * Obtiene el cabecera.
     * @return Devuelve el cabecera.
     */
    public Boolean getCabecera() {
        return cabecera;
    }
    /**
     * Obtiene el escritura.
     * @return Devuelve el escritura.
     */
    public Boolean getEscritura() {
        return escritura;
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
     * Obtiene el shortDescription.
     * @return Devuelve el shortDescription.
     */
    public String getShortDescription() {
        return shortDescription;
    }
    /**
     * Obtiene el status.
     * @return Devuelve el status.
     */
    public Boolean getStatus() {
        return status;
    }
    /**
     * Obtiene el tipoAtributo.
     * @return Devuelve el tipoAtributo.
     */
    public String getTipoAtributo() {
        return tipoAtributo;
    }
    /**
     * Asigna el cabecera.
     * @param cabecera El cabecera a asignar.
     */
    public void setCabecera(Boolean cabecera) {
        this.cabecera = cabecera;
    }
    /**
     * Asigna el escritura.
     * @param escritura El escritura a asignar.
     */
    public void setEscritura(Boolean escritura) {
        this.escritura = escritura;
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
     * Asigna el shortDescription.
     * @param shortDescription El shortDescription a asignar.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    /**
     * Asigna el status.
     * @param status El status a asignar.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
    /**
     * Asigna el tipoAtributo.
     * @param tipoAtributo El tipoAtributo a asignar.
     */
    public void setTipoAtributo(String tipoAtributo) {
        this.tipoAtributo = tipoAtributo;
    }
    /**
     * Obtiene el customType.
     * @return Devuelve el customType.
     */
    public Boolean getCustomType() {
        return customType;
    }
    /**
     * Asigna el customType.
     * @param customType El customType a asignar.
     */
    public void setCustomType(Boolean customType) {
        this.customType = customType;
    }
    /**
     * @return Returns the beanField.
     */
    public String getBeanField() {
        return beanField;
    }
    /**
     * @param beanField The beanField to set.
     */
    public void setBeanField(String beanField) {
        this.beanField = beanField;
    }
    /**
     * Obtiene el tipoTef.
     * @return Devuelve el tipoTef.
     */
    public TipoTef getTipoTef() {
        return tipoTef;
    }
    /**
     * Asigna el tipoTef.
     * @param tef El tipoTef a asignar.
     */
    public void setTipoTef(TipoTef tef) {
        tipoTef = tef;
    }
    /**
     * Obtiene el visible.
     * @return Devuelve el visible.
     */
    public Boolean getVisible() {
        return visible;
    }
    /**
     * Asigna el visible.
     * @param visible El visible a asignar.
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
    /**
     * @return the indexView
     */
    public Short getIndexView() {
        return indexView;
    }
    /**
     * @param indexView the indexView to set
     */
    public void setIndexView(Short indexView) {
        this.indexView = indexView;
    }
    /**
     * @return the formatter
     */
    public String getFormatter() {
        return formatter;
    }
    /**
     * @param formatter the formatter to set
     */
    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }
    /**
     * @return the rowIndex
     */
    public Short getRowIndex() {
        return rowIndex;
    }
    /**
     * @param rowIndex the rowIndex to set
     */
    public void setRowIndex(Short rowIndex) {
        this.rowIndex = rowIndex;
    }
    
    /**
	 * Obtiene el visibleBcaMovil.
     * 
	 * @return	visibleBcaMovil
	 */
	public Boolean getVisibleBcaMovil() {
		return visibleBcaMovil;
	}
	
    /**
	 * Asigna el visibleBcaMovil.
     * 
	 * @param visibleBcaMovil el nuevo visibleBcaMovil
	 */
	public void setVisibleBcaMovil(Boolean visibleBcaMovil) {
		this.visibleBcaMovil = visibleBcaMovil;
	}
}
