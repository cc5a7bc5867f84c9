// Stand-in for the generated Red Link AFIP-access JAX-WS service class (not served): its port is
// answered by the in-memory WSAccesoAfipServiceEnMemoria.
package ar.com.redlink.afipservices.accesoafip.ws.services.impl;

import ar.com.link.LinkLocalPort;
import ar.com.redlink.afipservices.accesoafip.ws.services.WSAccesoAfipService;
import ar.com.redlink.afipservices.accesoafip.ws.services.WSAccesoAfipServiceEnMemoria;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public class WSAccesoAfipServiceImplService {

    public static final URL WSDL_LOCATION;

    static {
        try {
            WSDL_LOCATION = new URL("http://localhost/redlink/afipservices/accesoafip?wsdl");
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Both arguments are ignored here, unlike a generated JAX-WS service, whose constructor passes
     * them to javax.xml.ws.Service.
     */
    public WSAccesoAfipServiceImplService(URL wsdlLocation, QName serviceName) {
    }

    public WSAccesoAfipService getWSAccesoAfipServiceImplPort() {
        return LinkLocalPort.port(WSAccesoAfipService.class, WSAccesoAfipServiceEnMemoria.getInstance(), "afipservices/accesoafip");
    }
}
