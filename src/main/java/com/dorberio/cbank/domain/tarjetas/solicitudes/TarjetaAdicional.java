/*
 * Holds the data of one additional-card request as a plain mutable bean. Each field has a getter
 * that returns it and a setter that stores the given value, with no checks, defaults or derived
 * values. The fields fall into groups: a card brand; two document identities (one plain, one
 * suffixed Titular) plus an account and a branch; personal and contact data; a home address and a
 * parallel address suffixed Entrega; two dates, a flag and two ids. No member reads one field to
 * set another, so callers may fill them in any order and any field may stay null.
 */
package com.dorberio.cbank.domain.tarjetas.solicitudes;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Implements Persistible but adds no behaviour of its own. No constructor is declared, so the
 * implicit no-argument one creates an instance with every field null.
 */
public class TarjetaAdicional implements Persistible {
    
    /**
     * Boxed Long, so it stays null until setId is called; nothing in this class assigns it.
     */
    private Long id;
    private String marca;
    /**
     * A document is kept as three separate strings (type, number, issuer). The next three fields
     * repeat that split with the Titular suffix, and no code here compares the two sets or copies
     * one into the other.
     */
    private String tipoDoc;
    private String nroDoc;
    private String emisorDoc;	
    private String tipoDocTitular;
    private String nroDocTitular;
    private String emisorDocTitular;
    /**
     * Account number and branch are both strings, so leading zeros and any formatting stay exactly
     * as the caller passed them.
     */
    private String nroCuentaTitular;
    private String sucursalCuenta;

    private String apellido;
    private String nombre;
    /**
     * java.util.Date is mutable, and the setter stores the caller's object itself. Changing it
     * later, through the caller's reference or through the object the getter returns, also changes
     * this field. The same holds for fechaSolicitud and fechaActivacion.
     */
    private Date fechaNac;
    private String estadoCivil;
    private String sexo;
    private String paisNacionalidad;
    private String actividad;
    private String paisNacimiento;
    private String paisResidencia;
    /**
     * Landline and mobile numbers are each split into a code string and a number string; nothing
     * here joins them.
     */
    private String codTelefono;
    private String nroTelefono;
    private String codCelular;
    private String nroCelular;
    
    /**
     * Home address split into street, number, floor, unit, locality, province and postal code, all
     * strings. The block starting at calleDirEntrega mirrors it field for field.
     */
    private String calleDir;
    private String nroDir;
    private String pisoDir;
    private String dptoDir;			
    private String localidad;
    private String provincia;
    private String cp;
    
    /**
     * Second address with the same seven parts as the home address; setting either block never
     * fills or clears the other.
     */
    private String calleDirEntrega;
    private String nroDirEntrega;
    private String pisoDirEntrega;
    private String dptoDirEntrega;			
    private String localidadEntrega;
    private String provinciaEntrega;
    private String cpEntrega;
    
    private Date fechaSolicitud;
    private Date fechaActivacion;  
    /**
     * Boxed Boolean with three states: null when never set, true or false. Nothing here reads it,
     * so callers that unbox it in a condition get a NullPointerException while it is still null.
     */
    private Boolean updateDomicilioEntrega;
    
    /**
     * Kept apart from id; each is set only through its own setter.
     */
    private Long idOperacion;
    public String getActividad() {
        return actividad;
    }
    public void setActividad(String actividad) {
        this.actividad = actividad;
    }

    public String getApellido() {
        return apellido;
    }
    public void setApellido(String apellido) {
        this.apellido = apellido;
    }
    public String getCalleDir() {
        return calleDir;
    }
    /**
     * The parameter name differs from the field (calle rather than calleDir), but it writes
     * calleDir. The piso and depto setters and their Entrega forms follow the same pattern.
     */
    public void setCalleDir(String calle) {
        this.calleDir = calle;
    }
    public String getCalleDirEntrega() {
        return calleDirEntrega;
    }
    public void setCalleDirEntrega(String calleEntrega) {
        this.calleDirEntrega = calleEntrega;
    }
    public String getCodCelular() {
        return codCelular;
    }
    public void setCodCelular(String codCelular) {
        this.codCelular = codCelular;
    }
    public String getCodTelefono() {
        return codTelefono;
    }
    public void setCodTelefono(String codTelefono) {
        this.codTelefono = codTelefono;
    }
    public String getCp() {
        return cp;
    }
    public void setCp(String cp) {
        this.cp = cp;
    }
    public String getCpEntrega() {
        return cpEntrega;
    }
    public void setCpEntrega(String cpEntrega) {
        this.cpEntrega = cpEntrega;
    }
    public String getDptoDir() {
        return dptoDir;
    }
    public void setDptoDir(String depto) {
        this.dptoDir = depto;
    }
    public String getDptoDirEntrega() {
        return dptoDirEntrega;
    }
    public void setDptoDirEntrega(String deptoEntrega) {
        this.dptoDirEntrega = deptoEntrega;
    }
    public String getEmisorDoc() {
        return emisorDoc;
    }
    public void setEmisorDoc(String emisorDoc) {
        this.emisorDoc = emisorDoc;
    }
    public String getEmisorDocTitular() {
        return emisorDocTitular;
    }
    public void setEmisorDocTitular(String emisorDocTitular) {
        this.emisorDocTitular = emisorDocTitular;
    }
    public String getEstadoCivil() {
        return estadoCivil;
    }
    public void setEstadoCivil(String estadoCivil) {
        this.estadoCivil = estadoCivil;
    }
    public Date getFechaActivacion() {
        return fechaActivacion;
    }
    public void setFechaActivacion(Date fechaActivacion) {
        this.fechaActivacion = fechaActivacion;
    }
    public Date getFechaNac() {
        return fechaNac;
    }
    public void setFechaNac(Date fechaNac) {
        this.fechaNac = fechaNac;
    }
    public Date getFechaSolicitud() {
        return fechaSolicitud;
    }
    public void setFechaSolicitud(Date fechaSolicitud) {
        this.fechaSolicitud = fechaSolicitud;
    }
    public String getLocalidad() {
        return localidad;
    }
    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }
    public String getLocalidadEntrega() {
        return localidadEntrega;
    }
    public void setLocalidadEntrega(String localidadEntrega) {
        this.localidadEntrega = localidadEntrega;
    }
    public String getMarca() {
        return marca;
    }
    public void setMarca(String marca) {
        this.marca = marca;
    }
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public String getNroCelular() {
        return nroCelular;
    }
    public void setNroCelular(String nroCelular) {
        this.nroCelular = nroCelular;
    }
    public String getNroDir() {
        return nroDir;
    }
    public void setNroDir(String nroDir) {
        this.nroDir = nroDir;
    }
    public String getNroDirEntrega() {
        return nroDirEntrega;
    }
    public void setNroDirEntrega(String nroDirEntrega) {
        this.nroDirEntrega = nroDirEntrega;
    }
    public String getNroDoc() {
        return nroDoc;
    }
    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }
    public String getNroDocTitular() {
        return nroDocTitular;
    }
    public void setNroDocTitular(String nroDocTitular) {
        this.nroDocTitular = nroDocTitular;
    }
    public String getNroTelefono() {
        return nroTelefono;
    }
    public void setNroTelefono(String nroTelefono) {
        this.nroTelefono = nroTelefono;
    }
    public String getPaisNacimiento() {
        return paisNacimiento;
    }
    public void setPaisNacimiento(String paisNacimiento) {
        this.paisNacimiento = paisNacimiento;
    }
    public String getPaisNacionalidad() {
        return paisNacionalidad;
    }
    public void setPaisNacionalidad(String paisNacionalidad) {
        this.paisNacionalidad = paisNacionalidad;
    }
    public String getPaisResidencia() {
        return paisResidencia;
    }
    public void setPaisResidencia(String paisResidencia) {
        this.paisResidencia = paisResidencia;
    }
    public String getPisoDir() {
        return pisoDir;
    }
    public void setPisoDir(String piso) {
        this.pisoDir = piso;
    }
    public String getPisoDirEntrega() {
        return pisoDirEntrega;
    }
    public void setPisoDirEntrega(String pisoEntrega) {
        this.pisoDirEntrega = pisoEntrega;
    }
    public String getProvincia() {
        return provincia;
    }
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }
    public String getProvinciaEntrega() {
        return provinciaEntrega;
    }
    public void setProvinciaEntrega(String provinciaEntrega) {
        this.provinciaEntrega = provinciaEntrega;
    }
    public String getSexo() {
        return sexo;
    }
    public void setSexo(String sexo) {
        this.sexo = sexo;
    }
    public String getTipoDoc() {
        return tipoDoc;
    }
    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }
    public String getTipoDocTitular() {
        return tipoDocTitular;
    }
    public void setTipoDocTitular(String tipoDocTitular) {
        this.tipoDocTitular = tipoDocTitular;
    }
    public Boolean getUpdateDomicilioEntrega() {
        return updateDomicilioEntrega;
    }
    public void setUpdateDomicilioEntrega(Boolean updateDomicilioEntrega) {
        this.updateDomicilioEntrega = updateDomicilioEntrega;
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getNroCuentaTitular() {
        return nroCuentaTitular;
    }
    public void setNroCuentaTitular(String nroCuentaTitular) {
        this.nroCuentaTitular = nroCuentaTitular;
    }
    public Long getIdOperacion() {
        return idOperacion;
    }
    public void setIdOperacion(Long idOperacion) {
        this.idOperacion = idOperacion;
    }
    public String getSucursalCuenta() {
        return sucursalCuenta;
    }
    public void setSucursalCuenta(String sucursalCuenta) {
        this.sucursalCuenta = sucursalCuenta;
    }
    
}
