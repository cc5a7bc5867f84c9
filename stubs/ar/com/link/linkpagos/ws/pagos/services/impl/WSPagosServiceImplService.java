// Stand-in for the generated Red Link payments (linkpagos) JAX-WS service class (not served): its
// port is answered by the in-memory WSPagosServiceEnMemoria.
package ar.com.link.linkpagos.ws.pagos.services.impl;

import ar.com.link.LinkLocalPort;
import ar.com.link.linkpagos.ws.pagos.services.WSPagosService;
import ar.com.link.linkpagos.ws.pagos.services.WSPagosServiceEnMemoria;

public class WSPagosServiceImplService {

    public WSPagosService getWSPagosServiceImplPort() {
        return LinkLocalPort.port(WSPagosService.class, WSPagosServiceEnMemoria.getInstance(), "linkpagos/pagos");
    }
}
