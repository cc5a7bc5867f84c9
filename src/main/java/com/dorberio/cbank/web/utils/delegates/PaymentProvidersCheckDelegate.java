/*
 * Forwards each PaymentProvidersCheckService call, unchanged, to an EJB of that interface that the
 * ServiceLocator provides when the delegate is constructed. No method adds logic or catches
 * anything, so the EJB's results and exceptions reach the caller directly.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;

import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class PaymentProvidersCheckDelegate implements PaymentProvidersCheckService {

	private PaymentProvidersCheckService paymentProvidersCheckService;
	/**
	 * Declares Exception, so a failed lookup aborts construction and leaves no delegate behind.
	 */
	public PaymentProvidersCheckDelegate() throws Exception {
		this.paymentProvidersCheckService  = (PaymentProvidersCheckService) ServiceLocator.getInstance().getEJBInstance(PaymentProvidersCheckService.class);
	}
	
	@Override
	public void sendAndWriteFile(List<Map> registros, String fileType, String url, Map logInfo)
			throws BackendErrorException, Exception {
		paymentProvidersCheckService.sendAndWriteFile(registros, fileType, url, logInfo);
		// This return only ends the void method. By this point the call above has already
		// completed or thrown.
		return;
	}
	
	@Override
	public MessageObtenerCheque cambiarChequeEnEspera(Long chequeId, String usuario) throws RemoteException, Exception{
		return paymentProvidersCheckService.cambiarChequeEnEspera(chequeId, usuario);
	}	
	
	@Override
	public MessageBuscarCheques findBy(FiltroChequesDTO filtro) throws RemoteException, Exception{
		return paymentProvidersCheckService.findBy(filtro);
	}
	
	
	@Override
	public MessageObtenerCheque getCheque(long idCheque) throws RemoteException, Exception{
		return paymentProvidersCheckService.getCheque(idCheque);
	}

	/**
	 * procesarCheques, autorizarCheques and rechazarCheques declare only RemoteException,
	 * BusinessException and ServiceException. That is narrower than the Exception the other
	 * methods allow, so callers can catch these three specifically.
	 */
	@Override
	public String procesarCheques(DatosProcesarSipctDTO datosBprocess)
			throws RemoteException, BusinessException, ServiceException {
		return this.paymentProvidersCheckService.procesarCheques(datosBprocess);
	}

	/**
	 * authState is a boxed Integer and is forwarded as given, including null.
	 */
	@Override
	public void autorizarCheques(Long instanceId, Integer authState)
			throws RemoteException, BusinessException, ServiceException {
		this.paymentProvidersCheckService.autorizarCheques(instanceId, authState);
	}

	@Override
	public void rechazarCheques(Long instanceId) throws RemoteException,
			BusinessException, ServiceException {
		this.paymentProvidersCheckService.rechazarCheques(instanceId);
	}
	

}
