// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.util.Collection;

public class OperacionAProcesarPorBancaDTO implements Serializable {

    private Long idBanca;
    private Collection esquemaDeFirmas;

    public Long getIdBanca() {
        return idBanca;
    }

    public void setIdBanca(Long idBanca) {
        this.idBanca = idBanca;
    }

    public Collection getEsquemaDeFirmas() {
        return esquemaDeFirmas;
    }

    public void setEsquemaDeFirmas(Collection esquemaDeFirmas) {
        this.esquemaDeFirmas = esquemaDeFirmas;
    }
}
