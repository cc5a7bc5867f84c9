// Stand-in for the Red Link cash-point (est) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.est.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerODEsResponse implements Serializable {

    private WsHeaderResponse cabecera;
    private String codigoResultado;
    private String descripcionResultado;
    private int cantidadPorPagina;
    private int cantidadTotal;
    private int numeroPagina;
    private WsObtenerODEsResponse.OdesGeneradas odesGeneradas;

    public WsHeaderResponse getCabecera() {
        return cabecera;
    }

    public void setCabecera(WsHeaderResponse cabecera) {
        this.cabecera = cabecera;
    }

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }

    public String getDescripcionResultado() {
        return descripcionResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcionResultado = descripcionResultado;
    }

    public int getCantidadPorPagina() {
        return cantidadPorPagina;
    }

    public void setCantidadPorPagina(int cantidadPorPagina) {
        this.cantidadPorPagina = cantidadPorPagina;
    }

    public int getCantidadTotal() {
        return cantidadTotal;
    }

    public void setCantidadTotal(int cantidadTotal) {
        this.cantidadTotal = cantidadTotal;
    }

    public int getNumeroPagina() {
        return numeroPagina;
    }

    public void setNumeroPagina(int numeroPagina) {
        this.numeroPagina = numeroPagina;
    }

    public WsObtenerODEsResponse.OdesGeneradas getOdesGeneradas() {
        return odesGeneradas;
    }

    public void setOdesGeneradas(WsObtenerODEsResponse.OdesGeneradas odesGeneradas) {
        this.odesGeneradas = odesGeneradas;
    }

    public static class OdesGeneradas implements Serializable {

        private List<WsODEGenerada> odeGenerada;

        public List<WsODEGenerada> getOdeGenerada() {
            if (odeGenerada == null) {
                odeGenerada = new ArrayList<WsODEGenerada>();
            }
            return odeGenerada;
        }

        public void setOdeGenerada(List<WsODEGenerada> odeGenerada) {
            this.odeGenerada = odeGenerada;
        }
    }

}
