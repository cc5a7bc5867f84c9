package com.dorberio.cbank.domain.seguimientoAnticipoPrefin;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.Set;

/**
 * Persistible follow-up of an advance or pre-financing operation, holding the set of shipping
 * permits applied against it.
 */
public class SeguimientoAnticipoPrefinanciacion implements Persistible {
    private Long id;
    private Integer nroOperacionTesin;
    private Double importeOriginal;
    private String acreedorExterior;
    private Date fechaLiquidacion;
    private String divisa;
    /**
     * Double amounts, null until set. Callers must null-check before arithmetic and allow for
     * floating-point rounding.
     */
    private Double saldoAplicacion;
    private String pais;
    private Date fechaLimiteEmbarque;
    private String archPrimerOtrosArchivos;
    private String archSegundoOtrosArchivos;
    /**
     * Raw Set with no element type. Callers cast its elements, presumably to PermisoEmbarque, and
     * a wrong type fails only at that cast.
     */
    private Set listaPermisosEmbarque;
    

    /**
     * @return Returns the acreedorExterior.
     */
    public String getAcreedorExterior() {
        return acreedorExterior;
    }
    /**
     * @param acreedorExterior The acreedorExterior to set.
     */
    public void setAcreedorExterior(String acreedorExterior) {
        this.acreedorExterior = acreedorExterior;
    }
    /**
     * @return Returns the archPrimerOtrosArchivos.
     */
    public String getArchPrimerOtrosArchivos() {
        return archPrimerOtrosArchivos;
    }
    /**
     * @param archPrimerOtrosArchivos The archPrimerOtrosArchivos to set.
     */
    public void setArchPrimerOtrosArchivos(String archPrimerOtrosArchivos) {
        this.archPrimerOtrosArchivos = archPrimerOtrosArchivos;
    }
    /**
     * @return Returns the archSegundoOtrosArchivos.
     */
    public String getArchSegundoOtrosArchivos() {
        return archSegundoOtrosArchivos;
    }
    /**
     * @param archSegundoOtrosArchivos The archSegundoOtrosArchivos to set.
     */
    public void setArchSegundoOtrosArchivos(String archSegundoOtrosArchivos) {
        this.archSegundoOtrosArchivos = archSegundoOtrosArchivos;
    }
    /**
     * @return Returns the divisa.
     */
    public String getDivisa() {
        return divisa;
    }
    /**
     * @param divisa The divisa to set.
     */
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }
    /**
     * @return Returns the fechaLimiteEmbarque.
     */
    public Date getFechaLimiteEmbarque() {
        return fechaLimiteEmbarque;
    }
    /**
     * @param fechaLimiteEmbarque The fechaLimiteEmbarque to set.
     */
    public void setFechaLimiteEmbarque(Date fechaLimiteEmbarque) {
        this.fechaLimiteEmbarque = fechaLimiteEmbarque;
    }
    /**
     * @return Returns the fechaLiquidacion.
     */
    public Date getFechaLiquidacion() {
        return fechaLiquidacion;
    }
    /**
     * @param fechaLiquidacion The fechaLiquidacion to set.
     */
    public void setFechaLiquidacion(Date fechaLiquidacion) {
        this.fechaLiquidacion = fechaLiquidacion;
    }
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
     * @return Returns the importeOriginal.
     */
    public Double getImporteOriginal() {
        return importeOriginal;
    }
    /**
     * @param importeOriginal The importeOriginal to set.
     */
    public void setImporteOriginal(Double importeOriginal) {
        this.importeOriginal = importeOriginal;
    }
    /**
     * @return Returns the listaPermisosEmbarque.
     */
    public Set getListaPermisosEmbarque() {
        // Returns the stored Set itself, not a copy, so changes made by the caller change this
        // entity's collection.
        return listaPermisosEmbarque;
    }
    /**
     * @param listaPermisosEmbarque The listaPermisosEmbarque to set.
     */
    public void setListaPermisosEmbarque(Set listaPermisosEmbarque) {
        // Keeps the given reference as is, with no copy. A null here leaves the collection unset.
        this.listaPermisosEmbarque = listaPermisosEmbarque;
    }
    /**
     * @return Returns the nroOperacionTesin.
     */
    public Integer getNroOperacionTesin() {
        return nroOperacionTesin;
    }
    /**
     * @param nroOperacionTesin The nroOperacionTesin to set.
     */
    public void setNroOperacionTesin(Integer nroOperacionTesin) {
        this.nroOperacionTesin = nroOperacionTesin;
    }
    /**
     * @return Returns the pais.
     */
    public String getPais() {
        return pais;
    }
    /**
     * @param pais The pais to set.
     */
    public void setPais(String pais) {
        this.pais = pais;
    }
    /**
     * @return Returns the saldoAplicacion.
     */
    public Double getSaldoAplicacion() {
        return saldoAplicacion;
    }
    /**
     * @param saldoAplicacion The saldoAplicacion to set.
     */
    public void setSaldoAplicacion(Double saldoAplicacion) {
        this.saldoAplicacion = saldoAplicacion;
    }
}
