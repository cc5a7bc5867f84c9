// Stand-in for the Red Link payments (linkpagos) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.pagos.services;

import java.io.Serializable;

public class WsParametrosObtenerAgendaPagoRequest extends WsParametrosEntradaComunes {

}
