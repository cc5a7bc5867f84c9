// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public abstract class AbstractDTO implements Serializable {

    private HeaderResponseAFIP headerResponse;

    public HeaderResponseAFIP getHeaderResponse() {
        return headerResponse;
    }

    public void setHeaderResponse(HeaderResponseAFIP headerResponse) {
        this.headerResponse = headerResponse;
    }
}
