/*
 * Calls a business service on an EJB entirely by reflection. call casts the spec to
 * ServiceEjbSpec, gets the EJB home from HomeProvider, invokes the home's no-argument create, then
 * invokes the method named in the spec with the spec's parameter types and values, logging the
 * spec and the elapsed time. Reflection failures become ProgramExceptions, while a
 * BusinessException thrown by the EJB method passes through unchanged when it carries loggeable
 * information. Setting the RMI socket factory also installs it for the whole JVM when none is
 * installed yet.
 */
package com.dorberio.cbank.service.ejb;

import com.dorberio.cbank.service.BusinessServiceSpec;
import com.dorberio.cbank.service.ServiceCallerImpl;
import com.dorberio.cbank.service.ejb.provider.HomeProvider;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.LoggeableInformation;
import coop.bancocredicoop.common.util.ClassUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.server.RMISocketFactory;
import java.util.Date;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import org.apache.log4j.Logger;

/** Implements services by invoking reflectively EJBs.
 */
public class ServiceEjbCallerImpl extends ServiceCallerImpl implements ServiceEjbCaller
{
	private static Logger logger = Logger.getLogger(ServiceEjbCallerImpl.class);
	/**
	 * Kept as passed to the setter; the JVM may be using a different factory if one was installed
	 * first.
	 */
	private RMISocketFactory rmiSocketFactory;


	public Object call(BusinessServiceSpec service) throws BusinessException
	{
		// Any other BusinessServiceSpec implementation fails here with a ClassCastException,
		// before any lookup.
		ServiceEjbSpec serviceEjbSpec = (ServiceEjbSpec) service;
		EJBHome home = getEjbHome(serviceEjbSpec);

		// create is invoked on the home on every call.
		EJBObject ejb = createEjb(home);

		return invokeServiceMethod(serviceEjbSpec, ejb);
	}

	/** Invoque el service method, loguea la invocacion del service method y verifica si se produjo un BusinessException con informacion loggeable
	 */
	private Object invokeServiceMethod(ServiceEjbSpec serviceEjbSpec, EJBObject ejb) throws BusinessException {
		try
		{
			logger.info("Se invocara un servicio con la siguiente especificacion: " + serviceEjbSpec);
			// Only methods declared by the EJB object's runtime class are searched, and the
			// parameter types must match exactly, so an inherited method or a subclass type in the
			// spec gives NoSuchMethodException.
			Method method = ejb.getClass().getDeclaredMethod(serviceEjbSpec.getName(),
							serviceEjbSpec.getMethodParametersTypes());
			// Wall-clock milliseconds taken before and after the invoke; the difference is logged
			// only on success.
			long elapsedTime = new Date().getTime();
			Object returnValue = method.invoke(ejb, serviceEjbSpec.getMethodParametersValues());
			elapsedTime = new Date().getTime() - elapsedTime;
			logger.info("Se finalizo correctamente la invocacion al servicio de nombre: " + serviceEjbSpec.getName() + " en un tiempo de " + elapsedTime + "ms.");
			return returnValue;
		}
		catch (SecurityException e)
		{
			logger.error("Se produjo un error al invocar al servicio de nombre: " + serviceEjbSpec.getName(), e);
			throw ExceptionFactory.createProgramException("Se produjo un error al intentar obtener el metodo del ejb obtenido a partir del JNDI_NAME: " + serviceEjbSpec.getJndiName(), e);
		}
		catch (NoSuchMethodException e)
		{
			logger.error("Se produjo un error al invocar al servicio de nombre: " + serviceEjbSpec.getName(), e);
			throw ExceptionFactory.createProgramException("Se produjo un error. El EJB " + ClassUtils.getShortName(ejb.getClass()) + " no publica el servicio " + serviceEjbSpec.getName(), e);
		}
		catch (IllegalArgumentException e)
		{
			logger.error("Se produjo un error al invocar al servicio de nombre: " + serviceEjbSpec.getName(), e);
			throw ExceptionFactory.createProgramException("Se produjo un error al intentar invocar al metodo: " + serviceEjbSpec.getName() + " del ejb obtenido a partir del JNDI_NAME: " + serviceEjbSpec.getJndiName(), e);
		}
		catch (IllegalAccessException e)
		{
			logger.error("Se produjo un error al invocar al servicio de nombre: " + serviceEjbSpec.getName(), e);
			throw ExceptionFactory.createProgramException("Se produjo un error al intentar invocar al metodo: " + serviceEjbSpec.getName() + " del ejb obtenido a partir del JNDI_NAME: " + serviceEjbSpec.getJndiName(), e);
		}
		catch (InvocationTargetException e)
		{
			// Reflection wraps whatever the EJB method threw; it is unwrapped to choose how to
			// report it.
			Throwable cause = e.getCause();
			// Passed through so callers keep the business error; a BusinessException whose
			// loggeable information counts 0 exceptions is instead logged and wrapped below.
			if (isBusinessExceptionWithInformation(cause)) {
				throw (BusinessException) cause;
			} else {
				logger.error("Se produjo un error al invocar al servicio de nombre: " + serviceEjbSpec.getName(), cause);
				throw ExceptionFactory.createProgramException("Se produjo un error al intentar invocar al metodo: " + serviceEjbSpec.getName() + " del ejb obtenido a partir del JNDI_NAME: " + serviceEjbSpec.getJndiName(), cause);
			}
		}
	}

	private boolean isBusinessExceptionWithInformation(Throwable throwable) {
		if (throwable instanceof BusinessException) {
			LoggeableInformation loggeableInformation = ((BusinessException) throwable).getLoggeableInformation();
			// Null information and a count of zero both give false.
			return loggeableInformation != null && loggeableInformation.getCantidadDeExcepciones() > 0;
		}
		return false;
	}
	private EJBHome getEjbHome(ServiceEjbSpec serviceEjbSpec) {
		return HomeProvider.getInstance().findEjbHome(serviceEjbSpec);
	}

	private EJBObject createEjb(EJBHome home) {
		try
		{
			// A null parameter-type array selects the no-argument create, again searched only
			// among methods declared on the home's runtime class.
			Method method = home.getClass().getDeclaredMethod("create", null);
			return (EJBObject) method.invoke(home, null);
		}
		catch (Exception e)
		{
			// Each failure here, including a result that is not an EJBObject, is logged and
			// rethrown with the home's class attached.
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Se produjo un error al intentar invocar al metodo create de un EJBHome.", e)
			.addInfo("EJBHome", home.getClass());
		}
	}


	public String getName()
	{
		return getClass().getName();
	}

	public RMISocketFactory getRmiSocketFactory() {
		return rmiSocketFactory;
	}

	public void setRmiSocketFactory(RMISocketFactory rmiSocketFactory) {
		this.rmiSocketFactory = rmiSocketFactory;

		try
		{
			// Para setear la factory en esta JVM si aun no tiene una
			if (RMISocketFactory.getSocketFactory() == null)
			{
				RMISocketFactory.setSocketFactory(this.rmiSocketFactory);
			}
		} catch (Exception excep) {
			logger.error("", excep);
			ExceptionFactory.createProgramException("Error al intentar setear la RMISocketFactory.").addInfo("rmiSocketFactory", ClassUtils.getShortName(rmiSocketFactory.getClass()));
		}
	}
}
