// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class ClienteDTO implements Serializable {

    private Long id;
    private EmpresaItemDTO empresa;
    private String password;
    private ClienteSocioItemDTO clienteSocio;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ClienteSocioItemDTO getClienteSocio() {
        return clienteSocio;
    }

    public void setClienteSocio(ClienteSocioItemDTO clienteSocio) {
        this.clienteSocio = clienteSocio;
    }
}
