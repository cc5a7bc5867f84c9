/*
 * Persistible record tying an operator id to an EstadoOperador status, with its own id and an
 * opInvol string; it only holds values through plain getters and setters.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.EstadoOperador;

import coop.bancocredicoop.common.data.Persistible;

public class OperatorBlock implements Persistible {

    private Long id;

    /**
     * Refers to the operator by id only, not through an Operador reference.
     */
    private Long operatorID;

    private EstadoOperador status;

    private String opInvol;

    public Long getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(Long operatorID) {
        this.operatorID = operatorID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public EstadoOperador getStatus() {
        return status;
    }

    public void setStatus(EstadoOperador status) {
        this.status = status;
    }

    public String getOpInvol() {
        return opInvol;
    }

    public void setOpInvol(String operadorInvolucrado) {
        this.opInvol = operadorInvolucrado;
    }

}
