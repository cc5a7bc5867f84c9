/*
 * Local twin of the remote deposit query, with the same ten filters and Map but declaring only
 * Exception.
 */
package coop.bancocredicoop.banca.service.ejb.recaudacion.impl;

import java.util.List;
import java.util.Map;

public interface RecaudacionTarjetasDepositosServiceLocal {
	List getRecaudacionTarjetasDepositos(String numeroTarjeta, String interno, String empresa, String cuentaDestino, String codigoPuntoPago, String fechaDesde, String fechaHasta, String estado, String tarjetaInvente, Map parametros) 
	throws Exception;
}
