// Stand-in for the Red Link cash-point (est) web-service state of an extraction order (not served).
package ar.com.link.linkpagos.ws.est.services;

public enum WsEstadoODE {
    PENDIENTE, EXTRAIDA, VENCIDA
}
