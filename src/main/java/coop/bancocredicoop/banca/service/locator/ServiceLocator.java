/*
 * Resolves EJB references by JNDI name through one shared instance. The get methods turn a class
 * into a name of the form simple name + "EJB/" + "remote" or "local", and getEJB looks that name
 * up in a JBoss JNP naming context built fresh on each call at localhost:1099. Lookup failures are
 * logged and rethrown as a ServiceException. listAvailableResources uses the same context setup
 * against a caller-given URL to log what a path holds.
 */
package coop.bancocredicoop.banca.service.locator;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class ServiceLocator {
	
	private static Logger logger = Logger.getLogger(ServiceLocator.class);
	
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static final ServiceLocator service = new ServiceLocator();
	
	private ServiceLocator() {
	};
	
	public static synchronized ServiceLocator getInstance(){
		return service;
	}

	public Object getEJBInstance(Class clazz) throws ServiceException {
		return this.getEJBInstance(clazz, "remote");
	}

	public Object getLocalEJBInstance(Class clazz) throws ServiceException {
		return this.getEJBInstance(clazz, "local");
	}

	public Object getEJBInstance(Class clazz, String type) throws ServiceException {
		// Keeps the simple name whole, so ProductServiceLocal.class with "local" looks up
		// "ProductServiceLocalEJB/local".
		return this.getEJB(this.getJndiName4Class(clazz, type));
	}

	public Object getEJBInstanceByName(String name) throws ServiceException {
		return this.getEJB(name);

	}

	protected String getJndiName4Class(Class clazz, String type) {
		return clazz.getSimpleName() + "EJB/" + type;
	}
	
	/**
	 * Derives the type from the name: ProductServiceLocal gives "ProductServiceEJB/local",
	 * ProductService gives "ProductServiceEJB/remote"; only a trailing "Local" is stripped.
	 */
	protected String getJndiName4Class(Class clazz) {
		String type = "remote";
		String name = clazz.getSimpleName();
		if(clazz.getSimpleName().endsWith("Local")){
			type = "local";
			name = name.replaceAll("Local$", "");
		}
		return name + "EJB/" + type;
	}

	@SuppressWarnings("unchecked")
	private Object getEJB(String jndiName) throws ServiceException {
		try {
			// get a reference to the JBoss naming context
			Context context = createContext("localhost:1099");

			// get a service reference from the naming context
			Object servicRef = context.lookup(jndiName);

			// return the service reference
			return servicRef;
		} catch (Exception e) {
			logger.error("", e); //$NON-NLS-1$
			throw ExceptionFactory.createServiceException("Error obteniendo el contexto de lookup ", e);
		}
	}


	/**
	 * Factory and URL package settings are fixed; only the provider URL varies between callers.
	 */
	private Context createContext(String urlContext) throws NamingException {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
		table.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
		table.put("java.naming.provider.url", urlContext);
		Context context = new InitialContext(table);
		return context;
	}
	
	@SuppressWarnings("unchecked")
	public void listAvailableResources(String path, String urlContext) throws ServiceException {
		try {
			// get a reference to the JBoss naming context
			Context context = createContext(urlContext);
			//Recurso Disponible en el servidor
			NamingEnumeration n = context.list(path);
			while (n.hasMoreElements()) {
				Object o = n.nextElement();
				logger.info("-->" + o);
			}
		} catch (Exception e) {
			logger.error("", e); //$NON-NLS-1$
			throw ExceptionFactory.createServiceException("Error listando los componentes ", e);
		}
	}
	
}
