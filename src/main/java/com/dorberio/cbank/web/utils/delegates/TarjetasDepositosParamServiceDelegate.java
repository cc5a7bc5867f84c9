package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetasDepositosParamService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Class TarjetasDepositosParamServiceDelegate.
 */
public class TarjetasDepositosParamServiceDelegate implements TarjetasDepositosParamService {
	
	/** Variable TarjetaDepositoParamEJB. */
	private TarjetasDepositosParamService tarjetasDepositosParamEJB;
	
	/**
	 * Instantiates a new tarjetas depositos param service delegate.
	 * 
	 * @throws ServiceException the service exception
	 */
	public TarjetasDepositosParamServiceDelegate() throws ServiceException {
		// The lookup happens directly in the constructor, so a ServiceException leaves no
		// instance.
		tarjetasDepositosParamEJB = (TarjetasDepositosParamService)ServiceLocator.getInstance().getEJBInstance(TarjetasDepositosParamService.class);
	}

	/**
	 * Busca por operador.
	 *
	 * @param tdoc the tdoc
	 * @param nroDoc the nro doc
	 * @param emisor the emisor
	 * @param loggerMap the logger map
	 * @return the list
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public List searchByoperador(String tdoc, String nroDoc, String emisor,
			Map loggerMap) throws RemoteException, Exception {
		// Forwards the document type, document number and emisor unchanged; the returned List
		// comes straight from the service.
		return tarjetasDepositosParamEJB.searchByoperador(tdoc, nroDoc, emisor, loggerMap);
	}

}
