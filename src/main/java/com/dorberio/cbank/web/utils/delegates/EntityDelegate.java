/*
 * Exposes the payment-entity service through the generic CRUDService interface. The six CRUD calls
 * are forwarded unchanged to a reference looked up in the constructor.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.product.impl.PaymentEntityService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class EntityDelegate implements CRUDService {

	CRUDService paymentEntity;

	/**
	 * Unlike the delegates that wrap lookup failures, this constructor lets ServiceException from
	 * the locator reach the caller as a checked exception.
	 */
	public EntityDelegate() throws ServiceException {
		super();
		// The lookup key is PaymentEntityService, but the reference is kept as CRUDService. Only
		// the CRUD operations are therefore reachable through this delegate.
		paymentEntity = (CRUDService) ServiceLocator.getInstance().getEJBInstance(PaymentEntityService.class);
	}

	public void edit(Map component, Map loggerMap) throws RemoteException,
			Exception {
		paymentEntity.edit(component,loggerMap);

	}

	public void store(Map component, Map loggerMap) throws RemoteException,
			Exception {
		paymentEntity.store(component,loggerMap);

	}

	public void delete(long componentId, Map loggerMap) throws RemoteException,
			Exception {
		paymentEntity.delete(componentId,loggerMap);

	}

	public List searchAll(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {

		return paymentEntity.searchAll(searchParameters,loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {

		return paymentEntity.search(searchParameters,loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		return paymentEntity.canBeDeleted(componentId,loggerMap);
	}

}
