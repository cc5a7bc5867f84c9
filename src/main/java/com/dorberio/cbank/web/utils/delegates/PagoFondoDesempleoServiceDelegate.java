/*
 * Forwards confirm and sendToSign calls for an OperacionDTO to a PagoFondoDesempleoService EJB,
 * which the ServiceLocator looks up once when the delegate is constructed. Neither method adds
 * logic or catches exceptions. The bank, branch and TEF exceptions declared by confirm therefore
 * reach the caller exactly as the EJB throws them.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.banca.service.ejb.pago.impl.PagoFondoDesempleoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public class PagoFondoDesempleoServiceDelegate implements PagoFondoDesempleoService {

	private PagoFondoDesempleoService controller;
	
	public PagoFondoDesempleoServiceDelegate( ) throws ServiceException
	{
		init();
	}
	
	
	private void init() throws ServiceException
	{
		
		controller = (PagoFondoDesempleoService)ServiceLocator.getInstance().getEJBInstance(PagoFondoDesempleoService.class);
		
	}


	@Override
	public void confirm(OperacionDTO operacionDTO, Map loggerInfo) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, RemoteException, Exception {

		controller.confirm(operacionDTO, loggerInfo);
		
	}

	@Override
	public Long sendToSign(OperacionDTO operacionDTO, Map loggerInfo) throws Exception,
			RemoteException {

		// The Long comes straight from the EJB; the delegate neither inspects nor null-checks it.
		return controller.sendToSign(operacionDTO, loggerInfo);
		
	}

}
