/*
 * Extends AltaXMLAdherenteService by redeclaring both guardarAdherente overloads and adding
 * vincularCuentasIndividuo. That method takes an individual id, a ticket, a combo account id and a
 * set of account ids.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

public interface AltaXMLAdherenteIndividuoService extends AltaXMLAdherenteService{

	@Override
	public Map guardarAdherente(Map datos, String ticket, String tipoDoc, Map parametros) throws ApplicationException, RemoteException, Exception;
	
	@Override
	public void guardarAdherente(Map datos, String ticket, Map parametros) throws ApplicationException, RemoteException, Exception;
	
	public void vincularCuentasIndividuo(Long idIndividuo, String ticket, Long comboCuentasId, Set cuentasIds) throws Exception, RemoteException;
	
}
