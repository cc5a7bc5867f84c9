// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class ParametrosObtenerResultadoTransferencia implements Serializable {

    private String timeStampTransferencia;
    private String tipoTerminal;
    private String idRequerimientoTransferencia;

    public String getTimeStampTransferencia() {
        return timeStampTransferencia;
    }

    public void setTimeStampTransferencia(String timeStampTransferencia) {
        this.timeStampTransferencia = timeStampTransferencia;
    }

    public String getTipoTerminal() {
        return tipoTerminal;
    }

    public void setTipoTerminal(String tipoTerminal) {
        this.tipoTerminal = tipoTerminal;
    }

    public String getIdRequerimientoTransferencia() {
        return idRequerimientoTransferencia;
    }

    public void setIdRequerimientoTransferencia(String idRequerimientoTransferencia) {
        this.idRequerimientoTransferencia = idRequerimientoTransferencia;
    }
}
