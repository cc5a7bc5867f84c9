/*
 * Declares a single search that takes operator, value and parameter strings plus a parameter map
 * and returns a raw List.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface TarjetasDepositosParamService {
	List searchByoperador(String operador, String valor, String parametro, Map parametros) throws RemoteException, Exception;
}
