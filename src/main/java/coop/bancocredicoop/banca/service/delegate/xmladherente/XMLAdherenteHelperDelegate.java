/*
 * Delegate that implements XMLAdherenteHelperService by looking up the service through
 * ServiceLocator at construction and forwarding its one method to it.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;

public class XMLAdherenteHelperDelegate implements XMLAdherenteHelperService
{
	
	private XMLAdherenteHelperService xmlAdherenteHelperService;
	
	/**
	 * Any lookup failure, checked or not, is rethrown as the exception from
	 * ExceptionFactory.createProgramException, naming the service's short class name. Because of
	 * this, the constructor declares no checked exceptions.
	 */
	public XMLAdherenteHelperDelegate(){
		try {
			this.xmlAdherenteHelperService = (XMLAdherenteHelperService) ServiceLocator.getInstance().getEJBInstance(XMLAdherenteHelperService.class);
		} catch (Exception excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(XMLAdherenteHelperService.class), excep);			
		}											
	}

	public boolean xmlAdhEnEstadoActualizacion(java.lang.Long idAdh) throws java.lang.Exception,RemoteException
	{
		// Passes the id through and returns the service's answer, and exceptions propagate
		// unwrapped.
		return this.xmlAdherenteHelperService.xmlAdhEnEstadoActualizacion(idAdh);
	}
	
}
