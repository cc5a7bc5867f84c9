// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class DetalleComprobanteParaBajaDTO implements Serializable {

    private ComprobanteDTO comprobante;

    public ComprobanteDTO getComprobante() {
        return comprobante;
    }

    public void setComprobante(ComprobanteDTO comprobante) {
        this.comprobante = comprobante;
    }
}
