/*
 * Forwards two calls to the MonexService EJB, which is looked up when the delegate is created.
 * Both methods pass their Maps straight through.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.inversion.impl.MonexService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public class MonexDelegate
implements MonexService {
    /**
     * The lookup runs as a field initializer before the constructor body. Java lets an initializer
     * throw a checked exception only if every constructor declares it, which is why the empty
     * constructor declares ServiceException.
     */
    MonexService monexService = (MonexService)ServiceLocator.getInstance().getEJBInstance(MonexService.class);

	public MonexDelegate() throws ServiceException {
	}

    /**
     * Returns the service's Long unchanged.
     */
    @Override
    public Long confirm(Map monexMap, Map loggerMap)
            throws Exception, RemoteException {
        return monexService.confirm(monexMap, loggerMap);
    }

    @Override
    public void sendToSign(Map monexMap, Map loggerMap)
            throws Exception, RemoteException {
        monexService.sendToSign(monexMap, loggerMap);
    }
}
