// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.util.Collection;

public class FiltroMedioDePagoDTO implements Serializable {

    private Collection comprobantes;

    public Collection getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(Collection comprobantes) {
        this.comprobantes = comprobantes;
    }
}
