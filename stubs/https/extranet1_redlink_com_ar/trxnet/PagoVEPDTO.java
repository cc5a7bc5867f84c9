// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class PagoVEPDTO extends AbstractDTO {


    private String cp;

    /** The payment receipt, an XML TicketPagoVEP document. */
    public String getCP() {
        return cp;
    }

    public void setCP(String cp) {
        this.cp = cp;
    }

}
