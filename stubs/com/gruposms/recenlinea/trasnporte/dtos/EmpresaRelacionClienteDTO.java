// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class EmpresaRelacionClienteDTO implements Serializable {

    private EmpresaItemDTO empresa;
    private boolean adherido;

    public EmpresaItemDTO getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaItemDTO empresa) {
        this.empresa = empresa;
    }

    public boolean isAdherido() {
        return adherido;
    }

    public void setAdherido(boolean adherido) {
        this.adherido = adherido;
    }
}
