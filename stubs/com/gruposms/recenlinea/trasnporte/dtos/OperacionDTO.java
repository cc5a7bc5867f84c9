// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class OperacionDTO implements Serializable {

    private Long id;
    private Long idBanca;
    private EstadoDTO estado;
    private Collection esquemaDeFirmas;
    private EmpresaItemDTO empresa;
    private ClienteSocioItemDTO clienteSocio;
    private MedioDePagoDTO medioDePago;
    private CanalDTO canal;
    private BigDecimal importe;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdBanca() {
        return idBanca;
    }

    public void setIdBanca(Long idBanca) {
        this.idBanca = idBanca;
    }

    public EstadoDTO getEstado() {
        return estado;
    }

    public void setEstado(EstadoDTO estado) {
        this.estado = estado;
    }

    public Collection getEsquemaDeFirmas() {
        return esquemaDeFirmas;
    }

    public void setEsquemaDeFirmas(Collection esquemaDeFirmas) {
        this.esquemaDeFirmas = esquemaDeFirmas;
    }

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

    public MedioDePagoDTO getMedioDePago() {
        return medioDePago;
    }

    public void setMedioDePago(MedioDePagoDTO medioDePago) {
        this.medioDePago = medioDePago;
    }

    public CanalDTO getCanal() {
        return canal;
    }

    public void setCanal(CanalDTO canal) {
        this.canal = canal;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }
}
