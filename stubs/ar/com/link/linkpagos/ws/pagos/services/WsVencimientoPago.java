// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsVencimientoPago implements Serializable {

    private String idDeuda;
    private String textoIngreso;
    private String fechaVencimiento;
    private String importe;
    private WsConceptoEnte concepto;

    public String getIdDeuda() {
        return idDeuda;
    }

    public void setIdDeuda(String idDeuda) {
        this.idDeuda = idDeuda;
    }

    public String getTextoIngreso() {
        return textoIngreso;
    }

    public void setTextoIngreso(String textoIngreso) {
        this.textoIngreso = textoIngreso;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public WsConceptoEnte getConcepto() {
        return concepto;
    }

    public void setConcepto(WsConceptoEnte concepto) {
        this.concepto = concepto;
    }
}
