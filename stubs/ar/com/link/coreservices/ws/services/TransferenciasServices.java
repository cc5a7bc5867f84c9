// Stand-in for the Red Link core-services transfer web-service port (not served); answered in
// memory by CoreServicesEnMemoria.
package ar.com.link.coreservices.ws.services;

import ar.com.link.coreservices.ws.request.RequerimientoTransferencia;
import ar.com.link.coreservices.ws.response.RespuestaTransferencia;

import javax.jws.WebService;

@WebService
public interface TransferenciasServices {

    ConsultaCBURes consultaCBU(ConsultaCBUReq request);

    RespuestaTransferencia realizarTransferencia(RequerimientoTransferencia request);
}
