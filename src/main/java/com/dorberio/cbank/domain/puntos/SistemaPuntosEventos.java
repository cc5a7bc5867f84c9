/*
 * Holds one event record as a persistable bean with no logic of its own. Every field is read and
 * written only through its plain getter and setter, and nothing is checked or defaulted, so any
 * field may be null.
 */
package com.dorberio.cbank.domain.puntos;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

public class SistemaPuntosEventos implements Persistible {

    private Integer speId;
    private Integer idAdherente;
    private String operatoria;
    /**
     * Typed as java.sql.Date rather than java.util.Date, so setFecha accepts only that subclass.
     */
    private Date fecha;
    private Integer cantidad;
    private String monetario;
    /**
     * Boxed Double, so an amount that was never set reads back as null, not zero.
     */
    private Double importe;

    public Integer getIdAdherente() {
        return idAdherente;
    }

    public void setIdAdherente(Integer idAdherente) {
        this.idAdherente = idAdherente;
    }

    public String getOperatoria() {
        return operatoria;
    }

    public void setOperatoria(String operatoria) {
        this.operatoria = operatoria;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public String getMonetario() {
        return monetario;
    }

    public void setMonetario(String monetario) {
        this.monetario = monetario;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Integer getSpeId() {
        return speId;
    }

    public void setSpeId(Integer speId) {
        this.speId = speId;
    }
}
