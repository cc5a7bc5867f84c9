// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ParamConsultaVeps implements Serializable {

    private String maxcantidad;
    private String pagina;
    private String nrovep;
    private String fechadesde;
    private String fechahasta;
    private String tipoConsulta;
    private String cuitcontribuyente;
    private String cuitoriginante;

    public String getMaxcantidad() {
        return maxcantidad;
    }

    public void setMaxcantidad(String maxcantidad) {
        this.maxcantidad = maxcantidad;
    }

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public String getNrovep() {
        return nrovep;
    }

    public void setNrovep(String nrovep) {
        this.nrovep = nrovep;
    }

    public String getFechadesde() {
        return fechadesde;
    }

    public void setFechadesde(String fechadesde) {
        this.fechadesde = fechadesde;
    }

    public String getFechahasta() {
        return fechahasta;
    }

    public void setFechahasta(String fechahasta) {
        this.fechahasta = fechahasta;
    }

    public String getTipoConsulta() {
        return tipoConsulta;
    }

    public void setTipoConsulta(String tipoConsulta) {
        this.tipoConsulta = tipoConsulta;
    }

    public String getCuitcontribuyente() {
        return cuitcontribuyente;
    }

    public void setCuitcontribuyente(String cuitcontribuyente) {
        this.cuitcontribuyente = cuitcontribuyente;
    }

    public String getCuitoriginante() {
        return cuitoriginante;
    }

    public void setCuitoriginante(String cuitoriginante) {
        this.cuitoriginante = cuitoriginante;
    }
}
