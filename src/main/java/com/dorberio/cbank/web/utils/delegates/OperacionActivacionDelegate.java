/*
 * Forwards operation activation and confirmation mail requests to the OperacionActivacionService
 * EJB. init, called from the constructor, looks the EJB up once. If the lookup fails, it prints
 * the stack trace and throws this framework's ServiceLocatorException, so construction fails. The
 * two business methods pass their arguments straight through, and every exception in their throws
 * clauses reaches the caller unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.PaymentException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class OperacionActivacionDelegate implements OperacionActivacionService{
    static Logger logger = Logger.getLogger(OperacionActivacionDelegate.class);
    /**
     * Remains null only if init throws, and in that case the constructor fails too, so methods
     * always see the looked-up EJB.
     */
    private OperacionActivacionService operacionActivacionEJB = null;

    public OperacionActivacionDelegate() throws ServiceLocatorException {
        init();
    }

	private void init() throws ServiceLocatorException {
        try {
            operacionActivacionEJB = (OperacionActivacionService) ServiceLocator.getInstance().
                    getEJBInstance(OperacionActivacionService.class);
        } catch (ServiceException e) {
            
            e.printStackTrace();
        
            // The interface's simple class name is put in brackets in the message, and the
            // ServiceException is kept as the cause.
            throw new ServiceLocatorException("No se puede obtener una instancia de [" + OperacionActivacionService.class.getSimpleName() + "]", e);
        }
    }
	
    /**
     * The argument order is operator id then operation id, the reverse of sendConfirmationMail, so
     * swapping them by mistake still compiles because both are Long.
     */
    @Override
    public void activarOperacion(Long idOperador, Long idOperacion, Map loggerMap) throws OperationRejectedByHostException, OperationPostdatedException, PaymentException, InvalidRequestedOperationStateException, ExceedsBankServiceException, RemoteException, IsRetainedException, Exception {
        operacionActivacionEJB.activarOperacion(idOperador, idOperacion, loggerMap);
    }

    /**
     * The operation id comes before the operator id here; ignoreTefState is passed through without
     * being read.
     */
    @Override
    public void sendConfirmationMail(Long operacionId, Long operadorId, boolean ignoreTefState, Map loggerMap) throws Exception, RemoteException {
        
        operacionActivacionEJB.sendConfirmationMail(operacionId, operadorId, ignoreTefState, loggerMap);
    }
}
