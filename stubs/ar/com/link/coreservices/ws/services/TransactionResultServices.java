// Stand-in for the Red Link core-services transaction-result web-service port (not served);
// answered in memory by CoreServicesEnMemoria.
package ar.com.link.coreservices.ws.services;

import ar.com.link.coreservices.ws.request.ObtenerResultadoTransaccionReq;
import ar.com.link.coreservices.ws.response.RespuestaResultadoTransaccion;

import javax.jws.WebService;

@WebService
public interface TransactionResultServices {

    RespuestaResultadoTransaccion obtenerResultadoTransaccion(ObtenerResultadoTransaccionReq request);
}
