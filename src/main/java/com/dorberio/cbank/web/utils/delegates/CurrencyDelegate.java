/*
 * Forwards currency maintenance calls to the CurrencyService obtained from the ServiceLocator when
 * the delegate is built, so web code can use the same interface without doing the lookup itself.
 * Each method passes its arguments unchanged and returns the service's result. Any RemoteException
 * or other exception from the service reaches the caller as is.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.product.impl.CurrencyService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class CurrencyDelegate implements CurrencyService{

	/**
	 * Set once by the constructor and used by every method. It is package-private, so code in this
	 * package could replace it.
	 */
	CurrencyService currencyEJB;
	
	public CurrencyDelegate() {
		// Any lookup failure, checked or not, is wrapped. The constructor declares no checked
		// exception, so the exception thrown here must be unchecked.
		try {
			currencyEJB = (CurrencyService)ServiceLocator.getInstance().getEJBInstance(CurrencyService.class);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
					+ ClassUtils.getShortName(CurrencyService.class), e);
		}
	}

	public void edit(Map component, Map loggerMap) throws RemoteException,
			Exception {
		currencyEJB.edit(component, loggerMap);

	}

	public void store(Map promotionMap, Map loggerMap)
			throws RemoteException, Exception {
		currencyEJB.store(promotionMap, loggerMap);

	}

	public void delete(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		currencyEJB.delete(componentId, loggerMap);

	}

	public List searchAll(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return currencyEJB.searchAll(searchParameters, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return currencyEJB.search(searchParameters, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		return currencyEJB.canBeDeleted(componentId, loggerMap);
	}
	public MonedaDTO searchByBusinessPK(
			java.lang.Long businessPK
			,java.util.Map loggerMap)
		throws java.lang.Exception{
		return currencyEJB.searchByBusinessPK(businessPK,loggerMap);
	}
	/**
	 * There are three searchAll overloads. This one adds the toDTO flag and passes it to the
	 * service untouched.
	 */
	public java.util.List searchAll(
		java.util.Map searchParameters
		,java.lang.Boolean toDTO
		,java.util.Map loggerMap)
		throws java.lang.Exception{
		return currencyEJB.searchAll(searchParameters, toDTO,loggerMap);
	}
	public java.util.List searchAll(
		java.util.Map loggerMap)
		throws java.lang.Exception{
		return currencyEJB.searchAll(loggerMap);
	}

}
