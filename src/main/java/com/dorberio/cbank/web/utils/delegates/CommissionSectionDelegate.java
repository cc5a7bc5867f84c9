/*
 * Forwards commission-section calls (deletion checks, delete, search, store and edit) to a service
 * object that is looked up once in the constructor. Each method passes its arguments, including
 * loggerMap, unchanged to that object and returns its result, with no checks of its own.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.component.impl.CommissionSectionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommissionSectionDelegate implements CommissionSectionService {
    static Logger logger = Logger.getLogger(CommissionSectionDelegate.class);
    /**
     * Assigned only in the constructor, which throws if the lookup fails, so it is non-null on any
     * instance that exists.
     */
    private CommissionSectionService commissionSectionService;

    public CommissionSectionDelegate() throws ServiceException {
        try {
            commissionSectionService = (CommissionSectionService) ServiceLocator.getInstance().getEJBInstance(CommissionSectionService.class);
        } catch (ServiceException e) {
            // The trace is printed to standard error, and then the same ServiceException is
            // rethrown, so callers still receive the original failure type.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public boolean canBeDeleted(long componentId, Map loggerMap) throws RemoteException, Exception {
        return commissionSectionService.canBeDeleted(componentId, loggerMap);
    }

    /**
     * Overload of the id-based check that takes a map of parameters instead. Both go to the
     * matching overload on the service.
     */
    @Override
    public boolean canBeDeleted(Map tramosDeleteParameters, Map loggerMap) throws Exception, RemoteException {
        return commissionSectionService.canBeDeleted(tramosDeleteParameters, loggerMap);
    }

    @Override
    public void delete(long componentId, Map loggerMap) throws RemoteException, Exception {
        commissionSectionService.delete(componentId, loggerMap);
    }

    @Override
    public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
        return commissionSectionService.search(searchParameters, loggerMap);
    }

    /**
     * search returns a Map and searchAll returns a List for the same kind of parameter map. The
     * contents of each come from the service.
     */
    @Override
    public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
        return commissionSectionService.searchAll(searchParameters, loggerMap);
    }

    @Override
    public void store(Map component, Map loggerMap) throws RemoteException, Exception {
        commissionSectionService.store(component, loggerMap);
    }

    @Override
    public void edit(Map component, Map loggerMap) throws RemoteException, Exception {
        commissionSectionService.edit(component, loggerMap);
    }
}
