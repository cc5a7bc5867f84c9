// Stand-in for the generated Red Link cash-point (est) JAX-WS service class (not served): its port
// is answered by the in-memory WSESTServiceEnMemoria.
package ar.com.link.linkpagos.ws.est.services.impl;

import ar.com.link.LinkLocalPort;
import ar.com.link.linkpagos.ws.est.services.WSESTService;
import ar.com.link.linkpagos.ws.est.services.WSESTServiceEnMemoria;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public class WSESTServiceImplService {

    public static final URL WSDL_LOCATION;

    static {
        try {
            WSDL_LOCATION = new URL("http://localhost/redlink/linkpagos/est?wsdl");
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Both arguments are ignored in this stub, whereas a generated JAX-WS service hands them to
     * javax.xml.ws.Service.
     */
    public WSESTServiceImplService(URL wsdlLocation, QName serviceName) {
    }

    public WSESTService getWSESTServiceImplPort() {
        return LinkLocalPort.port(WSESTService.class, WSESTServiceEnMemoria.getInstance(), "linkpagos/est");
    }
}
