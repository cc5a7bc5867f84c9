/*
 * Forwards package-component operations to an EJB obtained from ServiceLocator, so callers use the
 * PackageComponentService interface without looking up the bean themselves. The constructor runs
 * init once. Each method then calls the same-named method on the stored bean with its arguments
 * unchanged, returns the bean's result and lets its exceptions propagate.
 */
package coop.bancocredicoop.banca.service.delegates.packagecomponent;

import coop.bancocredicoop.banca.service.component.PackageComponentService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PackageComponentDelegate implements PackageComponentService {

	static Logger logger = Logger.getLogger(PackageComponentDelegate.class);

	/**
	 * Set only by init; if the lookup fails it stays null, and every forwarding method
	 * dereferences it directly.
	 */
	private PackageComponentService packageComponentEJB;

	public PackageComponentDelegate() {
		init();
	}

	/**
	 * A ServiceException from the locator is logged, not rethrown, so construction still completes
	 * with no bean.
	 */
	private void init() {
		String logMessage = "PackageComponentEJB creation....";
		try {
			this.packageComponentEJB = (PackageComponentService) ServiceLocator.getInstance().getEJBInstance(
							PackageComponentService.class);
		} catch (ServiceException sle) {
			logger.error(logMessage + "[ FAIL ]");
			// Passes the exception's message and its cause rather than the ServiceException
			// itself, so the ServiceException's own stack trace is not logged.
			logger.error("ServiceLocatorException raised while creating PackageComponentEJB: " + sle.getMessage(), sle.getCause());
		}

	}

	@Override
	public void edit(Map component, Map loggerMap) throws RemoteException, Exception {
		// loggerMap is passed through untouched, as in every method of this class.
		packageComponentEJB.edit(component, loggerMap);
	}

	@Override
	public void store(Map component, Map loggerMap) throws RemoteException, Exception {
		packageComponentEJB.store(component, loggerMap);
	}

	@Override
	public void delete(long componentId, Map loggerMap) throws RemoteException, Exception {
		packageComponentEJB.delete(componentId, loggerMap);
	}

	@Override
	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return packageComponentEJB.searchAll(searchParameters, loggerMap);
	}

	@Override
	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return packageComponentEJB.search(searchParameters, loggerMap);
	}

	@Override
	public boolean canBeDeleted(long componentId, Map loggerMap) throws RemoteException, Exception {
		return packageComponentEJB.canBeDeleted(componentId, loggerMap);
	}

	/**
	 * Recupera las ID de las funcionalidades asociadas al paquete y al componente pasados como ID como parámetro
	 */
	@Override
	public List getFunctionsByPackageComponentId(Long packageId, Long componentId) throws RemoteException, Exception {
		 // The bean's list is returned as is, without copying or filtering.
		 List result = packageComponentEJB.getFunctionsByPackageComponentId(packageId, componentId);
		 return result;
	}
	/**
	 * Recupera todas las combinaciones válidas de Paquetes y Componentes
	 */
	@Override
	public List getNewLimitsForAPackageComponent(Map loggerMap) throws RemoteException, Exception {
		 return packageComponentEJB.getNewLimitsForAPackageComponent(loggerMap);
	}
}
