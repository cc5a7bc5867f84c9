// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsAgendaPago implements Serializable {

    private WsEnte ente;
    private String ususarioLP;
    private String codigoAdhesion;
    private WsAgendaPago.Vencimientos vencimientos;
    private WsAgendaPago.Conceptos conceptos;

    public WsEnte getEnte() {
        return ente;
    }

    public void setEnte(WsEnte ente) {
        this.ente = ente;
    }

    public String getUsusarioLP() {
        return ususarioLP;
    }

    public void setUsusarioLP(String ususarioLP) {
        this.ususarioLP = ususarioLP;
    }

    public String getCodigoAdhesion() {
        return codigoAdhesion;
    }

    public void setCodigoAdhesion(String codigoAdhesion) {
        this.codigoAdhesion = codigoAdhesion;
    }

    public WsAgendaPago.Vencimientos getVencimientos() {
        return vencimientos;
    }

    public void setVencimientos(WsAgendaPago.Vencimientos vencimientos) {
        this.vencimientos = vencimientos;
    }

    public WsAgendaPago.Conceptos getConceptos() {
        return conceptos;
    }

    public void setConceptos(WsAgendaPago.Conceptos conceptos) {
        this.conceptos = conceptos;
    }

    public static class Vencimientos implements Serializable {

        private List<WsVencimientoPago> vencimiento;

        public List<WsVencimientoPago> getVencimiento() {
            if (vencimiento == null) {
                vencimiento = new ArrayList<WsVencimientoPago>();
            }
            return vencimiento;
        }

        public void setVencimiento(List<WsVencimientoPago> vencimiento) {
            this.vencimiento = vencimiento;
        }
    }

    public static class Conceptos implements Serializable {

        private List<WsConceptoEnte> concepto;

        public List<WsConceptoEnte> getConcepto() {
            if (concepto == null) {
                concepto = new ArrayList<WsConceptoEnte>();
            }
            return concepto;
        }

        public void setConcepto(List<WsConceptoEnte> concepto) {
            this.concepto = concepto;
        }
    }

}
