// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO implements Serializable {

    private ClienteSocioItemDTO clienteSocio;
    private CanalDTO canal;

    public ClienteSocioItemDTO getClienteSocio() {
        return clienteSocio;
    }

    public void setClienteSocio(ClienteSocioItemDTO clienteSocio) {
        this.clienteSocio = clienteSocio;
    }

    public CanalDTO getCanal() {
        return canal;
    }

    public void setCanal(CanalDTO canal) {
        this.canal = canal;
    }
}
