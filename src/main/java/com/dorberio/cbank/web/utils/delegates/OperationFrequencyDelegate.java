/*
 * Forwards frequency operations to a remote service that is looked up once through the service
 * locator when the delegate is built. Each public method hands its arguments to that stored
 * reference unchanged and returns its result as is. Any RemoteException or other exception from
 * the service therefore reaches the caller, and the delegate adds no logic of its own.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationFrequencyService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class OperationFrequencyDelegate implements OperationFrequencyService {

    static Logger logger = Logger.getLogger(OperationFrequencyDelegate.class);

    /**
     * Set only by init during construction, and used by every method, so a delegate only exists
     * once the lookup has completed without a ServiceException.
     */
    private OperationFrequencyService operationFrequencyEJB;

    public OperationFrequencyDelegate() throws ServiceException {
        init();
    }

    private void init() throws ServiceException {
        operationFrequencyEJB = (OperationFrequencyService) ServiceLocator.getInstance().getEJBInstance(
            OperationFrequencyService.class);
    }

    public void generateFrequencyExecution() throws RemoteException, Exception {
        operationFrequencyEJB.generateFrequencyExecution();
    }

    public Set getListadoFrecuencias(Long componentID, Map loggerData) throws RemoteException, Exception {
        return operationFrequencyEJB.getListadoFrecuencias(componentID, loggerData);
    }

    public Map getOperationFrequencyCompleteDetail(Long componentID, Map loggerData) throws RemoteException, Exception {
        return  operationFrequencyEJB.getOperationFrequencyCompleteDetail(componentID, loggerData);
    }

    public void deleteFrequency(Long idFrequency, Map loggerData) throws RemoteException, Exception {
        operationFrequencyEJB.deleteFrequency(idFrequency, loggerData);
    }
}
