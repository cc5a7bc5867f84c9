/*
 * Concrete lookup strategy that asks the ServiceLocator singleton for an EJB implementing the
 * interface the proxy handler requests.
 */
package coop.credicoop.banca.service.provider.proxy.ejb;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.credicoop.banca.service.provider.proxy.BancaServiceProxyProvider;

import org.apache.log4j.Logger;

public class BancaServiceEJBProvider extends BancaServiceProxyProvider
{

	Logger logger = Logger.getLogger(BancaServiceEJBProvider.class);
	
	protected Object getServiceInstance(Class serviceInterface) 
	{
		try
		{
			return ServiceLocator.getInstance().getEJBInstance(serviceInterface);
		}
		catch(ServiceException e)
		{
			// The ServiceException is logged with its stack trace, and only a message naming the
			// service reaches the program exception thrown next, so the underlying cause is kept
			// in the log.
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Se ha producido una falla al intentar obtener la instancia del servicio: " + ClassUtils.getShortName(serviceInterface));
		}				
	}

}
