// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.util.Collection;

public class OperacionDTO implements Serializable {

    private Long id;
    private Long idBanca;
    private EstadoDTO estado;
    private Collection esquemaDeFirmas;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdBanca() {
        return idBanca;
    }

    public void setIdBanca(Long idBanca) {
        this.idBanca = idBanca;
    }

    public EstadoDTO getEstado() {
        return estado;
    }

    public void setEstado(EstadoDTO estado) {
        this.estado = estado;
    }

    public Collection getEsquemaDeFirmas() {
        return esquemaDeFirmas;
    }

    public void setEsquemaDeFirmas(Collection esquemaDeFirmas) {
        this.esquemaDeFirmas = esquemaDeFirmas;
    }
}
