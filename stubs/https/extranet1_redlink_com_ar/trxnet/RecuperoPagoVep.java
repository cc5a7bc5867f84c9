// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class RecuperoPagoVep implements Serializable {

    private HeaderRequestAFIP headerRequest;
    private String nroVep;

    public HeaderRequestAFIP getHeaderRequest() {
        return headerRequest;
    }

    public void setHeaderRequest(HeaderRequestAFIP headerRequest) {
        this.headerRequest = headerRequest;
    }

    public String getNroVep() {
        return nroVep;
    }

    public void setNroVep(String nroVep) {
        this.nroVep = nroVep;
    }
}
