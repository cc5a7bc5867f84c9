// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class OperacionEstadoBANCA implements Serializable {

    private Operacion op;
    private OperCheque[] chequesDel;

    public Operacion getOp() {
        return op;
    }

    public void setOp(Operacion op) {
        this.op = op;
    }

    public OperCheque[] getChequesDel() {
        return chequesDel;
    }

    public void setChequesDel(OperCheque[] chequesDel) {
        this.chequesDel = chequesDel;
    }
}
