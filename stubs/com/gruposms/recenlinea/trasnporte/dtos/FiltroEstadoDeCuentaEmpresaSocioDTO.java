// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class FiltroEstadoDeCuentaEmpresaSocioDTO implements Serializable {

    private EmpresaItemDTO empresa;
    private ClienteSocioItemDTO clienteSocio;

    public EmpresaItemDTO getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaItemDTO empresa) {
        this.empresa = empresa;
    }

    public ClienteSocioItemDTO getClienteSocio() {
        return clienteSocio;
    }

    public void setClienteSocio(ClienteSocioItemDTO clienteSocio) {
        this.clienteSocio = clienteSocio;
    }
}
