/*
 * Local form of the deposit store, without RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.util.List;
import java.util.Map;

public interface TarjetasDepositosServiceLocal {
	void store(List tarjetas, Map parametros) throws Exception;
}
