/*
 * Implements ComponentTypeService by forwarding every call to an instance looked up from
 * ServiceLocator during construction. Arguments, including the loggerMap most methods take, pass
 * through untouched, and results and exceptions come back as the service produces them.
 */
package coop.bancocredicoop.banca.service.delegates.componenttype;

import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentTypeService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class ComponentTypeDelegate implements ComponentTypeService {
	
	/**
	 * Shared by every forwarding method.
	 */
	private ComponentTypeService componentTypeEJB;

	public ComponentTypeDelegate() {
		// The lookup lives in init, so construction fails if the lookup fails.
		init();
	}

	private void init() {
		try {
			componentTypeEJB = (ComponentTypeService)ServiceLocator.getInstance().getEJBInstance(ComponentTypeService.class);
		}
		catch (ServiceException e) {
			// ServiceException is wrapped in an unchecked RuntimeException so the constructor need
			// not declare it; other exceptions from the lookup propagate as they are.
			throw new RuntimeException(e);
		}
	}

	public boolean canBeDeleted(long id, Map loggerMap) throws RemoteException, Exception {
		return componentTypeEJB.canBeDeleted(id, loggerMap);
	}

	public void delete(long id, Map loggerMap) throws RemoteException, Exception {
		componentTypeEJB.delete(id, loggerMap);  
	}
	
	public void edit(Map componentMap, Map loggerMap) throws RemoteException, Exception {
		componentTypeEJB.edit(componentMap, loggerMap);  
	}

	public Map search(Map filtro, Map loggerMap) throws RemoteException, Exception {
		return componentTypeEJB.search( filtro, loggerMap); 
	}

	public List searchAll(Map filtro, Map loggerMap) throws RemoteException, Exception {		
		return componentTypeEJB.searchAll( filtro, loggerMap); 
	}

	public void store(Map componentMap, Map loggerMap) throws RemoteException, Exception {
		componentTypeEJB.store(componentMap, loggerMap);
	}

	public boolean existCode(String code, String id, Map loggerMap) throws Exception {		
		return componentTypeEJB.existCode( code, id, loggerMap);
	}

	public boolean verifyValidParent(Map componentMap) throws Exception,RemoteException {
		return componentTypeEJB.verifyValidParent(componentMap);
	}

	/**
	 * Overload of existCode that also passes parentId; each variant forwards to the matching
	 * service method.
	 */
	public boolean existCode(String code, String id, String parentId, Map loggerMap) throws Exception, RemoteException
	{
		return componentTypeEJB.existCode(code, id, parentId, loggerMap);
	}
}
