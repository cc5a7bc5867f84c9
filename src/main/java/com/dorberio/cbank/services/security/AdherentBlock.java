/*
 * Persistible record that links an adherent id to an EstadoAdherente status under its own
 * generated id. It holds plain fields with getters and setters and has no logic.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;

import coop.bancocredicoop.common.data.Persistible;

public class AdherentBlock implements Persistible {

    private Long id;
    /**
     * Stores only the adherent's numeric id, not an Adherente object.
     */
    private Long adherentID;
    private EstadoAdherente status;

    public AdherentBlock() {

    }

    public Long getId() {
        return this.id;
    }

    public void setId( Long id ) {
        this.id = id;
    }

    public Long getAdherentID() {
        return this.adherentID;
    }

    public void setAdherentID( Long adherentID ) {
        this.adherentID = adherentID;
    }

    public EstadoAdherente getStatus() {
        return this.status;
    }

    public void setStatus( EstadoAdherente status ) {
        this.status = status;
    }
}
