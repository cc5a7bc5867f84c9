// Stand-in for the generated Red Link home-banking (trxnet) JAX-WS service class (not served): its
// WSDL_LOCATION is the address on this machine where the in-memory ServicioHomeBankingEnMemoria is
// published as a SOAP endpoint on first use.
package https.extranet1_redlink_com_ar.trxnet;

import ar.com.link.LinkHttpEndpoint;

import java.net.URL;

public class ServicioHomeBanking {

    public static final URL WSDL_LOCATION = LinkHttpEndpoint.publish("/redlink/trxnet/ServicioHomeBanking",
            ServicioHomeBankingEnMemoria.getInstance());
}
