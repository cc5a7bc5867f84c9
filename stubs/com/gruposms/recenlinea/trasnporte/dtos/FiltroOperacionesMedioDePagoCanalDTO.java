// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class FiltroOperacionesMedioDePagoCanalDTO implements Serializable {

    private EmpresaItemDTO empresa;
    private MedioDePagoDTO medioDePago;
    private CanalDTO canal;

    public EmpresaItemDTO getEmpresa() {
        return empresa;
    }

    public void setEmpresa(EmpresaItemDTO empresa) {
        this.empresa = empresa;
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
}
