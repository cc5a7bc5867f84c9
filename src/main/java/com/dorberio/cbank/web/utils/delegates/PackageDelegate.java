/*
 * Gives web-layer code a local PackageService that forwards every call to a PackageService EJB,
 * which the ServiceLocator supplies once at construction. Each method passes its arguments to that
 * EJB unchanged and returns its result. No method adds logic, caching or exception handling, so
 * any exception from the remote call reaches the caller as thrown. The only state is the EJB
 * reference: the constructor sets it and every method reads it afterwards.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.component.impl.PackageService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PackageDelegate implements PackageService {
	static Logger logger = Logger.getLogger(PackageDelegate.class);

	/**
	 * Assigned in init during construction. If the lookup throws ServiceException the constructor
	 * fails and no delegate exists, so no method can run before the lookup has completed.
	 */
	private PackageService packageServiceEJB;

	public PackageDelegate() throws ServiceException {
		init();
	}

	private void init() throws ServiceException {
		packageServiceEJB = (PackageService) ServiceLocator.getInstance().getEJBInstance(PackageService.class);
	}

	@Override
	public Map getComponentCertificatedMap() throws RemoteException,
			Exception {

		return packageServiceEJB.getComponentCertificatedMap();
	}

	/**
	 * Overload resolution picks the version by argument type: canBeDeleted(5L, m) binds here.
	 * canBeDeleted(null, m) can only bind to the Long[] version below, because null is not a valid
	 * long.
	 */
	@Override
	public boolean canBeDeleted(long packageId, Map paymento) throws RemoteException, Exception {
		boolean resultado =  packageServiceEJB.canBeDeleted(packageId, paymento);	
		
		return resultado;
	}
	
	@Override
	public boolean canBeDeleted(Long[] packageId, Map paymento) throws RemoteException, Exception {
		boolean resultado =  packageServiceEJB.canBeDeleted(packageId, paymento);		
		
		return resultado;
	}
	
	@Override
	public boolean existCode(String code, Map paymento) throws RemoteException, Exception {
		return packageServiceEJB.existCode(code, paymento);
	}
	
	@Override
	public void edit(Map component, Map paymento) throws RemoteException,
			Exception {
		packageServiceEJB.edit(component, paymento);
		
	}
	
	@Override
	public void store(Map component, Map paymento) throws RemoteException,
			Exception {
		packageServiceEJB.store(component, paymento);
	
	}

	@Override
	public void delete(long componentId, Map paymento) throws RemoteException,
			Exception {
		packageServiceEJB.delete(componentId, paymento);
		

	}

	@Override
	public List searchAll(Map parameters, Map paymento) throws RemoteException,
			Exception {
		List result = packageServiceEJB.searchAll(parameters, paymento);
		
		return result;
	}

	@Override
	public Map search(Map parameters, Map paymento) throws RemoteException,
			Exception {
		Map result = packageServiceEJB.search(parameters, paymento);
		
		return result;
	}

	@Override
	public List getComponentsByPackageBusinessPKAndComponentType(
			String businessPK, String componentType, Map logInfo)
			throws Exception, RemoteException {
		return packageServiceEJB.getComponentsByPackageBusinessPKAndComponentType(businessPK, componentType,logInfo);
	}

	@Override
	public List getComponentTypesByPackageBusinessPK(String businessPK, Map logInfo) throws Exception,
			RemoteException 
	{
		return packageServiceEJB.getComponentTypesByPackageBusinessPK(businessPK,logInfo);
	}

	
}
