/*
 * Forwards create, edit, delete and search operations on payment entities, carried as Maps, to a
 * PaymentEntityService EJB. The constructor looks that EJB up once through the ServiceLocator.
 * Every method hands its arguments and logging map to the EJB unchanged and returns its result.
 * Exceptions from the lookup or from the remote call reach the caller as thrown.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.product.impl.PaymentEntityService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PaymentEntityDelegate implements PaymentEntityService {

	static Logger logger = Logger.getLogger(PaymentEntityDelegate.class);

	private PaymentEntityService paymentEntityService;

	/**
	 * Declares plain Exception, so any failure of the locator propagates and no delegate is
	 * created.
	 */
	public PaymentEntityDelegate() throws Exception {

		paymentEntityService = (PaymentEntityService) ServiceLocator
				.getInstance().getEJBInstance(PaymentEntityService.class);
	}

	
	
	@Override
	public void edit(Map paymententity, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityService.edit(paymententity, loggerInfo);
		
	}

	@Override
	public void store(Map paymententity, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityService.store(paymententity, loggerInfo);
	
	}
	
	@Override
	public Map searchByLinkCode(String linCode, Map loggerInfo)
			throws RemoteException, Exception {
		// The initial null is always overwritten by the EJB's result before the return, so a null
		// return can only come from the EJB.
		Map result = null;
		
		result = paymentEntityService.searchByLinkCode(linCode, loggerInfo);
		return result;
	}

	@Override
	public void delete(long paymententityId, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityService.delete(paymententityId, loggerInfo);
		
	}

	@Override
	public List searchAll(Map parameters, Map loggerInfo) throws RemoteException,
			Exception {

		List result = null;
		
		result = paymentEntityService.searchAll(parameters, loggerInfo);
		return result;
	}

	@Override
	public Map search(Map parameters, Map loggerInfo) throws RemoteException,
			Exception {
		Map result = null;
		
		result = paymentEntityService.search(parameters, loggerInfo);
		return result;
	}

	@Override
	public boolean canBeDeleted(long paymententityId, Map loggerInfo) throws RemoteException, Exception {
		return paymentEntityService.canBeDeleted(paymententityId, loggerInfo);
	}

	
}
