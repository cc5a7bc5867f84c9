/*
 * Generic InvocationHandler that answers any call on the provider proxy by fetching a service
 * object keyed by the called method's return type. Subclasses supply the lookup in
 * getServiceInstance. invoke checks that the result is an instance of that type before returning
 * it, so a wrong lookup becomes a program exception with a readable message instead of a
 * ClassCastException in the caller.
 */
package coop.credicoop.banca.service.provider.proxy;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public abstract class BancaServiceProxyProvider implements InvocationHandler
{
	private static Logger logger = Logger.getLogger(BancaServiceProxyProvider.class);
	
	public Object invoke(Object proxy, Method method, Object[] args) 
	{
		// Arguments are ignored, and the declared return type alone picks the service; for
		// example, getTestService yields TestServiceRemote.class.
		Class serviceInterface = method.getReturnType();
		
		logger.debug("Iniciando busqueda del servicio: " + ClassUtils.getShortName(serviceInterface) + "...");
		
		Object serviceInstance = getServiceInstance(serviceInterface);
		
		if(!serviceInterface.isAssignableFrom(serviceInstance.getClass()))
		{
			throw ExceptionFactory.createProgramException("" +
					"El servicio obtenido " + ClassUtils.getShortName(serviceInstance.getClass()) + 
					" no puede ser casteado al servicio: " + ClassUtils.getShortName(serviceInterface) + ". " + 
					"Verifique que se haya declarado correctamente el metodo en BancaServiceProvider.");
		}
		
		return serviceInstance;
	}
	
	protected abstract Object getServiceInstance(Class serviceInterface);

}
