// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class ParametrosObtenerResultadoTransaccion implements Serializable {

    private String idRequerimientoTransaccion;
    private String timeStampTransaccion;
    private String tipoTerminal;

    public String getIdRequerimientoTransaccion() {
        return idRequerimientoTransaccion;
    }

    public void setIdRequerimientoTransaccion(String idRequerimientoTransaccion) {
        this.idRequerimientoTransaccion = idRequerimientoTransaccion;
    }

    public String getTimeStampTransaccion() {
        return timeStampTransaccion;
    }

    public void setTimeStampTransaccion(String timeStampTransaccion) {
        this.timeStampTransaccion = timeStampTransaccion;
    }

    public String getTipoTerminal() {
        return tipoTerminal;
    }

    public void setTipoTerminal(String tipoTerminal) {
        this.tipoTerminal = tipoTerminal;
    }
}
