// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class TitularDestinatario implements Serializable {

    private String denominacion;
    private String idTributario;
    private String tipoPersona;
    private String mismoTitular;

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getIdTributario() {
        return idTributario;
    }

    public void setIdTributario(String idTributario) {
        this.idTributario = idTributario;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public String getMismoTitular() {
        return mismoTitular;
    }

    public void setMismoTitular(String mismoTitular) {
        this.mismoTitular = mismoTitular;
    }
}
