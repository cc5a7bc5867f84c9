// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.math.BigDecimal;

public class EstadoDeCuentaDeSocioDTO implements Serializable {

    private EmpresaItemDTO empresa;
    private ClienteSocioItemDTO clienteSocio;
    private BigDecimal saldo;
    private BigDecimal pagado;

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

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public BigDecimal getPagado() {
        return pagado;
    }

    public void setPagado(BigDecimal pagado) {
        this.pagado = pagado;
    }
}
