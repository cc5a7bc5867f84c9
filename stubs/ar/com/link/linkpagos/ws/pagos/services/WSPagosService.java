// Stand-in for the Red Link payments (linkpagos) web-service port (not served); answered in memory
// by WSPagosServiceEnMemoria.
package ar.com.link.linkpagos.ws.pagos.services;

import javax.jws.WebService;

@WebService
public interface WSPagosService {

    WsAdherirEnteSinBaseResponse adherirEnteSinBase(WsAdherirEnteSinBaseRequest request);

    WsAdherirYObtenerDeudasEnteConBaseResponse adherirYobtenerDeudasEnteConBase(WsAdherirYObtenerDeudasEnteConBaseRequest request);

    WsBajaServiciosAdheridosResponse bajaServiciosAdheridos(WsBajaServiciosAdheridosRequest request);

    WsObtenerAdhesionesResponse obtenerAdhesiones(WsObtenerAdhesionesRequest request);

    WsObtenerAgentePadoResponse obtenerAgendaPago(WsObtenerAgendaPagoRequest request);

    WsObtenerEntesResponse obtenerEntes(WsObtenerEntesRequest request);

    WsObtenerPagosEfectuadosResponse obtenerPagosEfectuados(WsObtenerPagosEfectuadosRequest request);

    WsObtenerRubrosResponse obtenerRubros(WsObtenerRubrosRequest request);

    WsObtenerValidarCPEResponse obtenerValidarCPE(WsObtenerValidarCPERequest request);

    WsRealizarPagosResponse realizarPagos(WsRealizarPagosRequest request);
}
