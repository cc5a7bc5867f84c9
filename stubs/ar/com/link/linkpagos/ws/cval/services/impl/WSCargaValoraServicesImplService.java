// Stand-in for the generated Red Link value-load (cval) JAX-WS service class (not served): its port
// is answered by the in-memory WSCargaValorServicesEnMemoria.
package ar.com.link.linkpagos.ws.cval.services.impl;

import ar.com.link.LinkLocalPort;
import ar.com.link.linkpagos.ws.cval.services.WSCargaValorServices;
import ar.com.link.linkpagos.ws.cval.services.WSCargaValorServicesEnMemoria;

public class WSCargaValoraServicesImplService {

    public WSCargaValorServices getWSCargaValoraServicesImplPort() {
        return LinkLocalPort.port(WSCargaValorServices.class, WSCargaValorServicesEnMemoria.getInstance(), "linkpagos/cval");
    }
}
