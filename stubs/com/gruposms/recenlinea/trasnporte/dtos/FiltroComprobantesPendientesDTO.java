// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class FiltroComprobantesPendientesDTO implements Serializable {

    private ClienteItemDTO cliente;

    public ClienteItemDTO getCliente() {
        return cliente;
    }

    public void setCliente(ClienteItemDTO cliente) {
        this.cliente = cliente;
    }
}
