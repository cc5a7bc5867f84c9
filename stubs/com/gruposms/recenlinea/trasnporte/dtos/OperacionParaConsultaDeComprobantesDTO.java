// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.util.Collection;

public class OperacionParaConsultaDeComprobantesDTO implements Serializable {

    private OperacionDTO operacion;
    private Collection comprobantes;

    public OperacionDTO getOperacion() {
        return operacion;
    }

    public void setOperacion(OperacionDTO operacion) {
        this.operacion = operacion;
    }

    public Collection getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(Collection comprobantes) {
        this.comprobantes = comprobantes;
    }
}
