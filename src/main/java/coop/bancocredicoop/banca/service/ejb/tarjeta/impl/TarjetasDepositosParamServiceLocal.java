/*
 * Local form of the deposit-parameter search, the same signature without RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.util.List;
import java.util.Map;

public interface TarjetasDepositosParamServiceLocal {
	List searchByoperador(String operador, String valor, String parametro, Map parametros) throws Exception;
}
