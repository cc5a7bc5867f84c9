// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VEPs implements Serializable {

    private String pagina;
    private VEPs.Veps veps;

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public VEPs.Veps getVeps() {
        return veps;
    }

    public void setVeps(VEPs.Veps veps) {
        this.veps = veps;
    }

    public static class Veps implements Serializable {

        private List<VEP> vep;

        public List<VEP> getVEP() {
            if (vep == null) {
                vep = new ArrayList<VEP>();
            }
            return vep;
        }

        public void setVEP(List<VEP> vep) {
            this.vep = vep;
        }
    }

}
