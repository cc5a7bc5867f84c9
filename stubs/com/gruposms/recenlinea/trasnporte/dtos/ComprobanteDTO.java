// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class ComprobanteDTO implements Serializable {

    private Long id;
    private EmpresaItemDTO empresa;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public EmpresaItemDTO getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaItemDTO empresa) {
        this.empresa = empresa;
    }
}
