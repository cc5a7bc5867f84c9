// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsEnte implements Serializable {

    private String codigo;
    private String descripcion;
    private boolean habilitado;
    private boolean manejaBaseDeudas;
    private boolean manejaMultiplesConceptos;
    private boolean manejaIngresoImportes;
    private boolean manejaIngresoReferencia;
    private WsRubro rubro;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public boolean isManejaBaseDeudas() {
        return manejaBaseDeudas;
    }

    public void setManejaBaseDeudas(boolean manejaBaseDeudas) {
        this.manejaBaseDeudas = manejaBaseDeudas;
    }

    public boolean isManejaMultiplesConceptos() {
        return manejaMultiplesConceptos;
    }

    public void setManejaMultiplesConceptos(boolean manejaMultiplesConceptos) {
        this.manejaMultiplesConceptos = manejaMultiplesConceptos;
    }

    public boolean isManejaIngresoImportes() {
        return manejaIngresoImportes;
    }

    public void setManejaIngresoImportes(boolean manejaIngresoImportes) {
        this.manejaIngresoImportes = manejaIngresoImportes;
    }

    public boolean isManejaIngresoReferencia() {
        return manejaIngresoReferencia;
    }

    public void setManejaIngresoReferencia(boolean manejaIngresoReferencia) {
        this.manejaIngresoReferencia = manejaIngresoReferencia;
    }

    public WsRubro getRubro() {
        return rubro;
    }

    public void setRubro(WsRubro rubro) {
        this.rubro = rubro;
    }
}
