/*
 * Declares one store operation that takes a raw list of cards and a parameter map.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface TarjetasDepositosService {
	void store(List tarjetas, Map parametros) throws RemoteException, Exception;
}
