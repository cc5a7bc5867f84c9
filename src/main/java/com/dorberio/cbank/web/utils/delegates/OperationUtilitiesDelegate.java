/*
 * Gives callers the business-day and payment-date queries of a remote utilities service, which is
 * found once through the service locator when the delegate is built. Most methods pass their
 * arguments to that reference and return its answer unchanged, so remote and service exceptions
 * propagate to the caller. A few methods answer locally without contacting the service.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.operaciones.TipoOperacion;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class OperationUtilitiesDelegate implements OperationUtilitiesService {

    static Logger logger = Logger.getLogger(OperationUtilitiesDelegate.class);

    /**
     * Remote reference assigned by init before any method can run; all forwarding methods read it
     * and none reassign it.
     */
    private OperationUtilitiesService operationUtilitiesEJB;

    public OperationUtilitiesDelegate() throws ServiceException {

        // The lookup runs inside the constructor, so a ServiceException from the locator prevents
        // the delegate from being created at all.
        init();

    }

    private void init() throws ServiceException {
        operationUtilitiesEJB = (OperationUtilitiesService) ServiceLocator.getInstance().getEJBInstance(
            OperationUtilitiesService.class);
    }

    public Boolean isWorkableDay(Date day) throws RemoteException, Exception {
        return this.operationUtilitiesEJB.isWorkableDay(day);
    }

    /**
     * There are three overloads of getFirstWorkableDay: one with no argument, one taking a Date
     * and one taking a business-hour String. Each maps to the service overload with the same
     * parameters, so the argument type a caller passes decides which service query runs.
     */
    public Date getFirstWorkableDay() throws RemoteException, Exception {
        return this.operationUtilitiesEJB.getFirstWorkableDay();
    }

    public Date getLastWorkableDay(Date day) throws RemoteException, Exception {
        return this.operationUtilitiesEJB.getLastWorkableDay(day);
    }

    public Date getFirstWorkableDay(Date day) throws RemoteException, Exception {
        return this.operationUtilitiesEJB.getFirstWorkableDay(day);
    }

    /**
     * Declares only RemoteException, so the service method it calls can raise no other checked
     * exception; the call returns nothing and success shows only as the absence of an exception.
     */
    public void activatePostdatedOperations() throws RemoteException {
    	this.operationUtilitiesEJB.activatePostdatedOperations();
	}
    
    public Date getFirstPaymentDate(int transferType) throws RemoteException, Exception {
        return this.operationUtilitiesEJB.getFirstPaymentDate(transferType);
    }
    
    /**
     * Takes the same int transfer type as getFirstPaymentDate but is routed to the service's
     * separate dollar-account query.
     */
    public Date getFirstPaymentDateCtaDolar(int transferType) throws RemoteException, Exception {
    	return this.operationUtilitiesEJB.getFirstPaymentDateCtaDolar(transferType);
    }
    
    public Date getFirstBusinessDate(int transferType) throws Exception, RemoteException {
        return this.operationUtilitiesEJB.getFirstBusinessDate(transferType);
    }

    public String getPathOperationsRegistry() throws Exception {
        return this.operationUtilitiesEJB.getPathOperationsRegistry();
    }

    public void execute(Map map) throws RemoteException, Exception {
    }

    public void execute() throws RemoteException, Exception {

    }

    public Date getPrimerDiaHabilPresentacionBCRA() throws RemoteException, Exception  {
       return this.operationUtilitiesEJB.getPrimerDiaHabilPresentacionBCRA();
    }
    
    public Boolean tieneActivacionPorCrecer(Long idCuenta) throws RemoteException, ServiceException {
        // Siempre devuelve false, sin consultar el servicio.
        return false;
    }

	/**
	 * Takes an operation type and a reference date instead of an int transfer type; both are
	 * passed straight to the service.
	 */
	public Date getFirstBusinessDateDolar(TipoOperacion tipoOperacion, Date fecha) throws Exception {
		return operationUtilitiesEJB.getFirstBusinessDateDolar(tipoOperacion, fecha);
	}

	@Override
	public Date getFirstWorkableDay(String horaNegocio) throws RemoteException, Exception {
		return operationUtilitiesEJB.getFirstWorkableDay(horaNegocio);
	}

}
