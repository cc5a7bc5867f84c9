// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.math.BigDecimal;

public class ComprobanteDTO implements Serializable {

    private Long id;
    private EmpresaItemDTO empresa;
    private TipoDeComprobanteDTO tipoDeComprobante;
    private ClienteSocioItemDTO clienteSocio;
    private BigDecimal importe;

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

    public TipoDeComprobanteDTO getTipoDeComprobante() {
        return tipoDeComprobante;
    }

    public void setTipoDeComprobante(TipoDeComprobanteDTO tipoDeComprobante) {
        this.tipoDeComprobante = tipoDeComprobante;
    }

    public ClienteSocioItemDTO getClienteSocio() {
        return clienteSocio;
    }

    public void setClienteSocio(ClienteSocioItemDTO clienteSocio) {
        this.clienteSocio = clienteSocio;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }
}
