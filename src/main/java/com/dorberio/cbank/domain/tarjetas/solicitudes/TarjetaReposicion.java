/*
 * Holds the data of one card-replacement request as a mutable bean: an address split into seven
 * strings, a single name string, two dates and three Long ids. Each is reached only through its
 * own getter and setter, with no checks or defaults. No constructor is declared, so a new instance
 * starts with every field null.
 */
package com.dorberio.cbank.domain.tarjetas.solicitudes;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

public class TarjetaReposicion implements Persistible
{
    private Long id;    
    private String calleDir;
    private String nroDir;
    private String pisoDir;
    private String dptoDir;			
    private String localidad;
    private String provincia;
    private String cp;
    /**
     * Name held as one string, unlike the separate surname and first-name fields of
     * TarjetaAdicional.
     */
    private String apynombre;
    
    /**
     * Both dates are java.sql.Date, written fully qualified even though the class is imported. It
     * is a subclass of java.util.Date used for SQL DATE values. The setters store the caller's
     * object itself, so later changes to that object show up here.
     */
    private java.sql.Date fechaSolicitud;
    private java.sql.Date fechaActivacion;
    
    /**
     * Two boxed Longs kept apart from id; nothing here links them to other objects or checks that
     * they are set.
     */
    private Long adhId;
    private Long idOperacion;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCalleDir() {
        return calleDir;
    }
    public void setCalleDir(String calleDir) {
        this.calleDir = calleDir;
    }
    public String getNroDir() {
        return nroDir;
    }
    public void setNroDir(String nroDir) {
        this.nroDir = nroDir;
    }
    public String getPisoDir() {
        return pisoDir;
    }
    public void setPisoDir(String pisoDir) {
        this.pisoDir = pisoDir;
    }
    public String getDptoDir() {
        return dptoDir;
    }
    public void setDptoDir(String dptoDir) {
        this.dptoDir = dptoDir;
    }
    public String getLocalidad() {
        return localidad;
    }
    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }
    public String getProvincia() {
        return provincia;
    }
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }
    public String getCp() {
        return cp;
    }
    public void setCp(String cp) {
        this.cp = cp;
    }
    public java.sql.Date getFechaSolicitud() {
        return fechaSolicitud;
    }
    public void setFechaSolicitud(java.sql.Date fechaSolicitud) {
        this.fechaSolicitud = fechaSolicitud;
    }
    public java.sql.Date getFechaActivacion() {
        return fechaActivacion;
    }
    public void setFechaActivacion(java.sql.Date fechaActivacion) {
        this.fechaActivacion = fechaActivacion;
    }
    public Long getAdhId() {
        return adhId;
    }
    public void setAdhId(Long adhId) {
        this.adhId = adhId;
    }
    public Long getIdOperacion() {
        return idOperacion;
    }
    public void setIdOperacion(Long idOperacion) {
        this.idOperacion = idOperacion;
    }
    public String getApynombre() {
        return apynombre;
    }
    public void setApynombre(String apynombre) {
        this.apynombre = apynombre;
    }            
}
