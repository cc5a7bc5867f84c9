/*
 * Forwards IP checks to the IPControlService looked up in the constructor. One call asks whether a
 * remote IP counts as non-secure; the other sends the matching alert for an adherent.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.security.impl.IPControlService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;

/**
 * IPControlService delegate implementation
 *
 */
public class IPControlDelegate implements IPControlService {

	private IPControlService ipControlService;
	
	/**
	 * A failed lookup surfaces as the declared ServiceException, so callers must handle it when
	 * creating the delegate.
	 */
	public IPControlDelegate() throws ServiceException {
		// Get IPControlService EJB
		ipControlService =(IPControlService) ServiceLocator.getInstance().getEJBInstance(IPControlService.class);
	}
	
	public boolean isNonSecureRemoteIP(String remoteIP) throws RemoteException,Exception {
		return ipControlService.isNonSecureRemoteIP(remoteIP);
	}

	public void sendNonSecureIPAlert(String adherentId, String typeAndDocNum) throws RemoteException,Exception {
		ipControlService.sendNonSecureIPAlert(adherentId, typeAndDocNum);
	}

}
