/*
 * Gives callers an AdherenteIndividuoService backed by the remote service found through the
 * service locator, like the company delegate but without the mail lookup. The constructor looks
 * the service up once. Each method forwards its arguments as given and returns whatever the remote
 * call returns, with BusinessException and RemoteException propagating untouched.
 */
package coop.bancocredicoop.service.delegates.adherente;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;
import coop.bancocredicoop.service.ws.adherente.impl.AdherenteIndividuoService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

public class AdherenteIndividuoDelegate implements AdherenteIndividuoService {

	private AdherenteIndividuoService adherenteIndividuoService; 

	public AdherenteIndividuoDelegate() {
		try {
			// The locator's result is cast inside the try, so a wrong type is caught below like
			// any other lookup failure.
			adherenteIndividuoService = (AdherenteIndividuoService)ServiceLocator.getInstance().getEJBInstance(AdherenteIndividuoService.class);
		}
		catch(Exception excep) {
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(AdherenteIndividuoService.class),
					excep);
		}
	}

	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long id, String lockClient, String locker, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteIndividuoService.bloquearAdherenteParaModificacion(id, lockClient, locker, data); 
	} 

	public java.util.Collection getCuentasVinculadasABanca(Long adherenteId, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteIndividuoService.getCuentasVinculadasABanca(adherenteId, data); 
	} 

	/**
	 * No argument is checked here, so null ids or session strings reach the remote service exactly
	 * as the caller passed them.
	 */
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long cuentaEmpresaId, 
	  String serverNameAndSessionId, String userName, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteIndividuoService.getCuentasOperadoresParaModificacion(cuentaEmpresaId, serverNameAndSessionId, userName, data); 
	}
}
