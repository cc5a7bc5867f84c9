/*
 * Serializable carrier for one Cabal account's direct-debit adhesion, pairing each account number
 * with a numeric id and adding view state. Unlike AdhesionDebitoAutomaticoCabal it has no accion
 * field. It holds the debit account three ways: as an id, a full number and a short description.
 */
package coop.bancocredicoop.domain.tarjeta.cabal;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class AdhesionDebitoAutomaticoCabalDTO implements Serializable
, Persistible {

    private Long id;

    /**
     * idCuentaCabal and numeroCuentaCabal are set independently; nothing here keeps them in step.
     */
    private Long idCuentaCabal;

    private String numeroCuentaCabal;
    
    /**
     * Kept separate from nroCuentaDebito; neither is derived from the other in this class.
     */
    private String nroCuentaDebitoShortDesc;

    private Long idCuentaDebito ;
    
    private String nroCuentaDebito;
    
    private String tipoDebito;

    private Long idOperacion;    
    
    private Date fechaSolicitud;    
    
    /**
     * Primitive, so it reads false until set, unlike the Long and String fields, which start null.
     */
    private boolean tieneAdhesion;
    
    /**
     * Held as a String, not a boolean; the class attaches no meaning to its value.
     */
    private String selected;

    public String getNroCuentaDebitoShortDesc() {
        return nroCuentaDebitoShortDesc;
    }

    public void setNroCuentaDebitoShortDesc(String nroCuentaDebitoShortDesc) {
        this.nroCuentaDebitoShortDesc = nroCuentaDebitoShortDesc;
    }

    public Long getIdCuentaDebito() {
        return idCuentaDebito;
    }

    public void setIdCuentaDebito(Long idCuentaDebito) {
        this.idCuentaDebito = idCuentaDebito;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNroCuentaDebito() {
        return nroCuentaDebito;
    }

    public void setNroCuentaDebito(String nroCuentaDebito) {
        this.nroCuentaDebito = nroCuentaDebito;
    }

    public String getTipoDebito() {
        return tipoDebito;
    }

    public void setTipoDebito(String tipoDebito) {
        this.tipoDebito = tipoDebito;
    }

    public Long getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(Long idOperacion) {
        this.idOperacion = idOperacion;
    }

    public Date getFechaSolicitud() {
        return fechaSolicitud;
    }

    public void setFechaSolicitud(Date fechaSolicitud) {
        this.fechaSolicitud = fechaSolicitud;
    }

    public String getNumeroCuentaCabal() {
        return numeroCuentaCabal;
    }

    /**
     * The property is numeroCuentaCabal although the parameter is named nroCuentaCabal; JavaBeans
     * property names come from the method name, not the parameter.
     */
    public void setNumeroCuentaCabal(String nroCuentaCabal) {
        this.numeroCuentaCabal = nroCuentaCabal;
    }

    /**
     * Uses get rather than is for a primitive boolean; JavaBeans introspection accepts both, so
     * the property name is still tieneAdhesion.
     */
    public boolean getTieneAdhesion() {
        return tieneAdhesion;
    }

    public void setTieneAdhesion(boolean tieneAdhesion) {
        this.tieneAdhesion = tieneAdhesion;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public Long getIdCuentaCabal() {
        return idCuentaCabal;
    }

    public void setIdCuentaCabal(Long idCuentaCabal) {
        this.idCuentaCabal = idCuentaCabal;
    }

}
