// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsEmpresa implements Serializable {

    private String codigo;
    private String descripcion;
    private String codigoRubro;
    private boolean importesFijos;
    private WsEmpresa.ImportesPosibles importesPosibles;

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

    public String getCodigoRubro() {
        return codigoRubro;
    }

    public void setCodigoRubro(String codigoRubro) {
        this.codigoRubro = codigoRubro;
    }

    public boolean isImportesFijos() {
        return importesFijos;
    }

    public void setImportesFijos(boolean importesFijos) {
        this.importesFijos = importesFijos;
    }

    public WsEmpresa.ImportesPosibles getImportesPosibles() {
        return importesPosibles;
    }

    public void setImportesPosibles(WsEmpresa.ImportesPosibles importesPosibles) {
        this.importesPosibles = importesPosibles;
    }

    public static class ImportesPosibles implements Serializable {

        private List<WsImporteCVAL> importeCVAL;

        public List<WsImporteCVAL> getImporteCVAL() {
            if (importeCVAL == null) {
                importeCVAL = new ArrayList<WsImporteCVAL>();
            }
            return importeCVAL;
        }

        public void setImporteCVAL(List<WsImporteCVAL> importeCVAL) {
            this.importeCVAL = importeCVAL;
        }
    }

}
