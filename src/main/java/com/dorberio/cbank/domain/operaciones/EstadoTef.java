/*
 * Holds one state entry for a Tef, an item in Operacion's tefs set. It has the same shape as
 * EstadoOperacion: creation date, operator, state type and action type. It adds a host message and
 * an error text, and it has no DTO conversion.
 */
package com.dorberio.cbank.domain.operaciones;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class EstadoTef implements Persistible {
  
    private Long id;
    private Date fechaCreacion;
    private Operador operadorInvolucrado;
    /**
     * Holds the message text linked to this state, kept apart from the error text below. Either
     * one may stay null.
     */
    private String hostMsg;
    private TipoEstado tipoEstado;
    private TipoAccion tipoAccion;
    /**
     * Holds error text for this state. It is null unless a caller sets it.
     */
    private String error;
    
    
    public EstadoTef() {
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }


    public String getHostMsg() {
        return hostMsg;
    }


    public Long getId() {
        return id;
    }

    public Operador getOperadorInvolucrado() {
        return operadorInvolucrado;
    }


    public TipoAccion getTipoAccion() {
        return tipoAccion;
    }


    public TipoEstado getTipoEstado() {
        return tipoEstado;
    }


    public void setFechaCreacion(Date fecha) {
        this.fechaCreacion = fecha;
    }


    public void setHostMsg(String hostMsg) {
        this.hostMsg = hostMsg;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setOperadorInvolucrado(Operador operador) {
        this.operadorInvolucrado = operador;
    }


    public void setTipoAccion(TipoAccion accion) {
        this.tipoAccion = accion;
    }


    public void setTipoEstado(TipoEstado estado) {
        this.tipoEstado = estado;
    }


    public String getError() {
        return error;
    }


    public void setError(String error) {
        this.error = error;
    }

}
