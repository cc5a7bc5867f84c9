/*
 * Presents a PaymentEntityTypeService EJB through the generic CRUDService interface. Edit, store,
 * delete, search, searchAll and canBeDeleted are forwarded with their Map arguments unchanged. The
 * ServiceLocator supplies the EJB once, in the constructor, and a ServiceException from that
 * lookup aborts construction.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.product.impl.PaymentEntityTypeService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PaymentEntityTypeDelegate implements CRUDService {

	static Logger logger = Logger.getLogger(PaymentEntityTypeDelegate.class);

	/**
	 * The field is typed as PaymentEntityTypeService, but the class implements CRUDService. Its
	 * public methods are therefore only the CRUD operations it overrides below.
	 */
	private PaymentEntityTypeService paymentEntityTpeService;
	
	public PaymentEntityTypeDelegate() throws ServiceException {

		paymentEntityTpeService = (PaymentEntityTypeService) ServiceLocator.getInstance().getEJBInstance(PaymentEntityTypeService.class);
	}

	

	@Override
	public void edit(Map paymententity, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityTpeService.edit(paymententity, loggerInfo);
		
	}

	@Override
	public void store(Map paymententity, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityTpeService.store(paymententity, loggerInfo);
	
	}

	@Override
	public void delete(long paymententityId, Map loggerInfo)
			throws RemoteException, Exception {
		paymentEntityTpeService.delete(paymententityId, loggerInfo);
		
	}

	@Override
	public List searchAll(Map parameters, Map loggerInfo) throws RemoteException,
			Exception {
		// Initialised to null but always replaced by the EJB's list before the return.
		List result = null;
		
		result = paymentEntityTpeService.searchAll(parameters, loggerInfo);
		return result;
	}

	@Override
	public Map search(Map parameters, Map loggerInfo) throws RemoteException,
			Exception {
		Map result = null;
		
		result = paymentEntityTpeService.search(parameters, loggerInfo);
		return result;
	}

	@Override
	public boolean canBeDeleted(long paymententityId, Map loggerInfo) throws RemoteException, Exception {
		return paymentEntityTpeService.canBeDeleted(paymententityId, loggerInfo);
	}

}
