// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class FiltroEstadoDeCuentaConsolidadaPorGrupoDTO implements Serializable {

    private AdherenteSocioItemDTO adherente;

    public AdherenteSocioItemDTO getAdherente() {
        return adherente;
    }

    public void setAdherente(AdherenteSocioItemDTO adherente) {
        this.adherente = adherente;
    }
}
