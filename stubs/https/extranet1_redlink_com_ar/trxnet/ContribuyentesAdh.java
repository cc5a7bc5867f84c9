// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContribuyentesAdh implements Serializable {

    private String pagina;
    private ContribuyentesAdh.ContAdhs contAdhs;

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public ContribuyentesAdh.ContAdhs getContAdhs() {
        return contAdhs;
    }

    public void setContAdhs(ContribuyentesAdh.ContAdhs contAdhs) {
        this.contAdhs = contAdhs;
    }

    public static class ContAdhs implements Serializable {

        private List<ContribuyenteAdh> contribuyenteAdh;

        public List<ContribuyenteAdh> getContribuyenteAdh() {
            if (contribuyenteAdh == null) {
                contribuyenteAdh = new ArrayList<ContribuyenteAdh>();
            }
            return contribuyenteAdh;
        }

        public void setContribuyenteAdh(List<ContribuyenteAdh> contribuyenteAdh) {
            this.contribuyenteAdh = contribuyenteAdh;
        }
    }

}
