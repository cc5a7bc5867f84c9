package coop.bancocredicoop.service.load;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import org.springframework.beans.BeansException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Registry of the services (message senders, configurations, DAOs): the Spring beans of the
 * settings file services.xml on the classpath. A service asked for by class is the bean named
 * after the class's fully qualified name.
 */
public class ServiceProvider {

	public static final String SETTINGS = "services.xml";

	private static ServiceProvider instance;

	private final ClassPathXmlApplicationContext context;

	private ServiceProvider() {
		// Building the XML context also instantiates its singleton beans. If that fails, the
		// BeansException leaves getInstance and instance stays null, so the next call tries again.
		context = new ClassPathXmlApplicationContext(SETTINGS);
	}

	/**
	 * Synchronized so that concurrent first calls build only one Spring context. The context is
	 * created lazily and never closed here.
	 */
	public static synchronized ServiceProvider getInstance() {
		if (instance == null) {
			instance = new ServiceProvider();
		}
		return instance;
	}

	public Object lookupService(String name) throws ServiceException {
		try {
			return context.getBean(name);
		} catch (BeansException e) {
			throw ExceptionFactory.createServiceException("Servicio no disponible: " + name, e);
		}
	}

	public Object lookupService(Class<?> type) throws ServiceException {
		// The bean id must be the fully qualified class name, e.g.
		// coop.bancocredicoop.service.integration.sipct.SipctService.
		return lookupService(type.getName());
	}
}
