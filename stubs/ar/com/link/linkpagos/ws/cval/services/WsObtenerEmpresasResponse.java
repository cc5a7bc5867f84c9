// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerEmpresasResponse implements Serializable {

    private String codigoResultado;
    private String descripcionResultado;
    private WsObtenerEmpresasResponse.Empresas empresas;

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

    public WsObtenerEmpresasResponse.Empresas getEmpresas() {
        return empresas;
    }

    public void setEmpresas(WsObtenerEmpresasResponse.Empresas empresas) {
        this.empresas = empresas;
    }

    public static class Empresas implements Serializable {

        private List<WsEmpresa> empresa;

        public List<WsEmpresa> getEmpresa() {
            if (empresa == null) {
                empresa = new ArrayList<WsEmpresa>();
            }
            return empresa;
        }

        public void setEmpresa(List<WsEmpresa> empresa) {
            this.empresa = empresa;
        }
    }

}
