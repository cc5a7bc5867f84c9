// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class MedioDePagoEnConvenioDTO implements Serializable {

    private MedioDePagoDTO medioDePago;
    private Collection canales;
    private BigDecimal valorMaximo;

    public MedioDePagoDTO getMedioDePago() {
        return medioDePago;
    }

    public void setMedioDePago(MedioDePagoDTO medioDePago) {
        this.medioDePago = medioDePago;
    }

    public Collection getCanales() {
        return canales;
    }

    public void setCanales(Collection canales) {
        this.canales = canales;
    }

    public BigDecimal getValorMaximo() {
        return valorMaximo;
    }

    public void setValorMaximo(BigDecimal valorMaximo) {
        this.valorMaximo = valorMaximo;
    }
}
