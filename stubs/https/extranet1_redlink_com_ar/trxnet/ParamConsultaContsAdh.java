// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class ParamConsultaContsAdh implements Serializable {

    private String maxcantidad;
    private String pagina;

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
}
