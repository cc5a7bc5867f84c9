/*
 * Base forwarder for ComponentsService whose target is not looked up here. The protected component
 * field stays null until a subclass or code in this package assigns it. Every method dereferences
 * that field, so any call made before the assignment throws NullPointerException.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentsService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class Delegate implements ComponentsService {
	protected ComponentsService component;

	public Delegate() {
	}

	public void edit(Map component, Map loggerMap) throws RemoteException,
			Exception {
		// The Map parameter shadows the field of the same name, so "this." is needed to reach the
		// service.
		this.component.edit(component, loggerMap);

	}

	public void store(Map component, Map loggerMap) throws RemoteException,
			Exception {
		this.component.store(component, loggerMap);

	}

	public void delete(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		component.delete(componentId, loggerMap);

	}

	public List searchAll(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return component.searchAll(searchParameters, loggerMap);

	}

	public Map search(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return component.search(searchParameters, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		return component.canBeDeleted(componentId, loggerMap);
	}
	/**
	 * Passes the code, id and logger map through unchanged and returns the service's boolean
	 * answer.
	 */
	public boolean existCode(String code, String id, Map loggerMap) throws Exception {
		return component.existCode(code, id, loggerMap);
	}
}
