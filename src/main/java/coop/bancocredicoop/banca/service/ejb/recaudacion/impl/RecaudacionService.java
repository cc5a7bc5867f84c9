/*
 * Declares the single remote operation for the instant collection query: ten string filters and a
 * map, returning a raw List, with RemoteException among the declared exceptions.
 */
package coop.bancocredicoop.banca.service.ejb.recaudacion.impl;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Remote view of the instant collection (recaudacion) query.
 */
public interface RecaudacionService {

	public List getRecaudacionInstantanea(String tipoCuenta, String banco, String sucursal, String cuenta, String desde, String hasta,
			String depositante, String depositanteHasta, String importe, String importeHasta, Map loggerMap)
			throws SQLException, RemoteException, Exception;
}
