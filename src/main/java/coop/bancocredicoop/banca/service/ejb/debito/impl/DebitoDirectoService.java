/*
 * Declares a remote lookup of direct-debit movements for an account and a linea, returning a raw
 * List.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface DebitoDirectoService {

	public List getMovements(String account, String linea, Map headerInfo)
			throws Exception, RemoteException;
}
