/*
 * Forwards company-adherent operations to the remote service obtained from the service locator,
 * and implements the same AdherenteEmpresaService interface so callers can use it in the service's
 * place. The constructor resolves the service once and keeps it in a field. Every method then
 * passes its arguments through unchanged and returns the service's result, letting
 * BusinessException or RemoteException reach the caller.
 */
package coop.bancocredicoop.service.delegates.adherente;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;
import coop.bancocredicoop.service.ws.adherente.impl.AdherenteEmpresaService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

public class AdherenteEmpresaDelegate implements AdherenteEmpresaService {

	/**
	 * Assigned only by the constructor, and each forwarding method relies on it having been
	 * resolved there.
	 */
	private AdherenteEmpresaService adherenteEmpresaService; 

	public AdherenteEmpresaDelegate() {
		try {
			adherenteEmpresaService = (AdherenteEmpresaService)ServiceLocator.getInstance().getEJBInstance(AdherenteEmpresaService.class);
		}
		catch(Exception excep) {
			// Any lookup failure, including a failed cast, is wrapped with the service's short
			// class name. The constructor declares no checked exceptions, so the created exception
			// is unchecked and construction fails instead of leaving a delegate without a service.
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(AdherenteEmpresaService.class),
					excep);
		}
	}

	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long id, String lockClient, String locker, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteEmpresaService.bloquearAdherenteParaModificacion(id, lockClient, locker, data); 
	} 

	public java.util.Collection getCuentasVinculadasABanca(Long adherenteId, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteEmpresaService.getCuentasVinculadasABanca(adherenteId, data); 
	} 

	public String getMailAdherente(Long adherenteId, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteEmpresaService.getMailAdherente(adherenteId, data); 
	} 

	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long cuentaEmpresaId, 
	  String serverNameAndSessionId, String userName, Map data) 
    throws BusinessException, RemoteException { 
		return adherenteEmpresaService.getCuentasOperadoresParaModificacion(cuentaEmpresaId, serverNameAndSessionId, userName, data); 
	} 
}
