// Stand-in for the generated Red Link core-services JAX-WS service class (not served): its port is
// answered by the in-memory CoreServicesEnMemoria.
package ar.com.link.coreservices.ws.services.impl;

import ar.com.link.LinkLocalPort;
import ar.com.link.coreservices.ws.services.CoreServicesEnMemoria;
import ar.com.link.coreservices.ws.services.TransactionResultServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public class TransactionResultServicesImplService {

    public static final URL WSDL_LOCATION;

    static {
        try {
            WSDL_LOCATION = new URL("http://localhost/redlink/coreservices/TransactionResultServices?wsdl");
        } catch (MalformedURLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Both arguments are ignored here, unlike a wsimport-generated service, which passes them to
     * javax.xml.ws.Service to load the WSDL.
     */
    public TransactionResultServicesImplService(URL wsdlLocation, QName serviceName) {
    }

    public TransactionResultServices getTransactionResultServicesImplPort() {
        return LinkLocalPort.port(TransactionResultServices.class, CoreServicesEnMemoria.getInstance(), "coreservices/TransactionResultServices");
    }
}
