// Stand-in for the Red Link AFIP home-banking (trxnet) web-service DTO (not served): plain bean.
package https.extranet1_redlink_com_ar.trxnet;

import java.io.Serializable;

public class VEP implements Serializable {

    private String xmlVep;

    public String getXmlVep() {
        return xmlVep;
    }

    public void setXmlVep(String xmlVep) {
        this.xmlVep = xmlVep;
    }
}
