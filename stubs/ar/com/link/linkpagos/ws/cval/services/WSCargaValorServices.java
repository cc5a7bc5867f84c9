// Stand-in for the Red Link value-load (cval) web-service port (not served); answered in memory by
// WSCargaValorServicesEnMemoria.
package ar.com.link.linkpagos.ws.cval.services;

import javax.jws.WebService;

@WebService
public interface WSCargaValorServices {

    WsObtenerRubrosResponse obtenerRubros(WsObtenerRubrosRequest request);

    WsObtenerEmpresasResponse obtenerEmpresas(WsObtenerEmpresasRequest request);

    WsObtenerAdhesionesResponse obtenerAdhesiones(WsObtenerAdhesionesRequest request);

    WsActualizarDatosFiliatoriosResponse actualizarDatosFiliatorios(WsActualizarDatosFiliatoriosRequest request);

    WsRecargarValorResponse recargarValor(WsRecargarValorRequest request);

    WsEliminarAdhesionResponse eliminarAdhesion(WsEliminarAdhesionRequest request);

    WsConsultarComprasResponse consultarCompras(WsConsultarComprasRequest request);
}
