// Stand-in for the Red Link AFIP-access web-service port (not served); answered in memory by
// WSAccesoAfipServiceEnMemoria.
package ar.com.redlink.afipservices.accesoafip.ws.services;

import javax.jws.WebService;

@WebService
public interface WSAccesoAfipService {

    WsGenerateTokenResponse obtenerTokenAFIP(WsGenerateTokenRequest request);
}
