/*
 * Gives lazy access to the online transfer EJB. The first call that needs it looks it up through
 * ServiceLocator and caches it, and all three methods go through that cached reference to query a
 * CBU or carry out a transfer.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaOnlineService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.rmi.RemoteException;
import java.util.Map;

public class TransferenciaOnlineDelegate implements	TransferenciaOnlineService {

	private TransferenciaOnlineService service;
	
	
	/**
	 * Lazy getter. If the lookup throws, service stays null and the next call tries again. A
	 * delegate that is never used never contacts the locator.
	 */
	private TransferenciaOnlineService getService() throws ServiceException {
		if(service == null){
			service = (TransferenciaOnlineService) ServiceLocator.getInstance().getEJBInstance(TransferenciaOnlineService.class);
		}
		return service;
	}

	@Override
	public LinkResultDTO consultaCBU(String numeroTarjeta, String moneda, String cbu) throws RemoteException, Exception {
		return getService().consultaCBU(numeroTarjeta, moneda, cbu);
	}

	@Override
	public LinkResultDTO realizarTransferencia(TransferenciaDTO datosTransferencia, String operacionId) throws RemoteException, Exception {
		return getService().realizarTransferencia(datosTransferencia, operacionId);
	}
	
	@Override
	public LinkResultDTO consultaCBU(String moneda, String cbu, String cbuAlias, TokenDTO token, Map loggerMap) throws RemoteException, Exception{
		return getService().consultaCBU(moneda, cbu, cbuAlias, token, loggerMap);
	}

}
