// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.util.Collection;

public class MediosDePagoEnPerfilSeleccionadosDTO implements Serializable {

    private Collection mediosDePagoEnPerfil;
    private EmpresaItemDTO empresa;

    public Collection getMediosDePagoEnPerfil() {
        return mediosDePagoEnPerfil;
    }

    public void setMediosDePagoEnPerfil(Collection mediosDePagoEnPerfil) {
        this.mediosDePagoEnPerfil = mediosDePagoEnPerfil;
    }

    public EmpresaItemDTO getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaItemDTO empresa) {
        this.empresa = empresa;
    }
}
