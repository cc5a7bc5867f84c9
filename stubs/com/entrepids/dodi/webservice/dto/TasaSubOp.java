// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TasaSubOp implements Serializable {

    private String cdMnemonico;
    private BigDecimal vlPctTasa;

    public String getCdMnemonico() {
        return cdMnemonico;
    }

    public void setCdMnemonico(String cdMnemonico) {
        this.cdMnemonico = cdMnemonico;
    }

    public BigDecimal getVlPctTasa() {
        return vlPctTasa;
    }

    public void setVlPctTasa(BigDecimal vlPctTasa) {
        this.vlPctTasa = vlPctTasa;
    }
}
