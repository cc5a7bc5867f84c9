/*
 * Forwards deposit card records to a remote service looked up through the ServiceLocator in the
 * constructor, so a failed lookup surfaces as ServiceException when the delegate is built.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetasDepositosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TarjetasDepositosServiceDelegate implements TarjetasDepositosService {

	static Logger logger = Logger.getLogger(TarjetasDepositosServiceDelegate.class);

	private TarjetasDepositosService tarjetasDepositosEJB;

	public TarjetasDepositosServiceDelegate() throws ServiceException {
		tarjetasDepositosEJB = (TarjetasDepositosService) ServiceLocator
				.getInstance().getEJBInstance(TarjetasDepositosService.class);
	}

	/**
	 * The list and the logger map are passed on as given, and anything the remote store throws
	 * reaches the caller.
	 */
	public void store(List dto, Map loggerMap) throws RemoteException,
			Exception {
		tarjetasDepositosEJB.store(dto, loggerMap);

	}
}
