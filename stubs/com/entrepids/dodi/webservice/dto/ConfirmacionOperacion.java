// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class ConfirmacionOperacion implements Serializable {

    private Long cnNroOperacion;

    public Long getCnNroOperacion() {
        return cnNroOperacion;
    }

    public void setCnNroOperacion(Long cnNroOperacion) {
        this.cnNroOperacion = cnNroOperacion;
    }
}
