/*
 * Declares the local direct-debit movement lookup without RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import java.util.List;
import java.util.Map;

public interface DebitoDirectoServiceLocal {

	public List getMovements(String account, String linea, Map headerInfo)
			throws Exception;

}
