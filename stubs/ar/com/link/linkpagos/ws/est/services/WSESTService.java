// Stand-in for the Red Link cash-point (est) web-service port (not served); answered in memory by
// WSESTServiceEnMemoria.
package ar.com.link.linkpagos.ws.est.services;

import javax.jws.WebService;

@WebService
public interface WSESTService {

    WsGenerarODEResponse generarODE(WsGenerarODERequest request);

    WsObtenerODEsResponse obtenerODEs(WsObtenerODEsRequest request);
}
