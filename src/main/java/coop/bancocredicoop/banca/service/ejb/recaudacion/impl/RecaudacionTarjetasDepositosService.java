/*
 * Remote query with ten filters, dates included, all passed as strings plus a Map; it also
 * declares SQLException.
 */
package coop.bancocredicoop.banca.service.ejb.recaudacion.impl;

import java.util.List;
import java.util.Map;

public interface RecaudacionTarjetasDepositosService {
	List getRecaudacionTarjetasDepositos(String numeroTarjeta, String interno, String empresa, String cuentaDestino, String codigoPuntoPago, String fechaDesde, String fechaHasta, String estado, String tarjetaInvente, Map parametros) 
	throws java.sql.SQLException,java.rmi.RemoteException,Exception;
}
