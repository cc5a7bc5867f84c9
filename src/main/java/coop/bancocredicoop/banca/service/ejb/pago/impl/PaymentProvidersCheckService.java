/*
 * Declares the remote contract for looking up, searching and changing cheques identified by id,
 * plus processing a batch and sending a file built from maps. Extending Remote makes every method
 * declare RemoteException; the lookup, hold and file methods also declare plain Exception, while
 * the last three narrow failures to BusinessException and ServiceException.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface PaymentProvidersCheckService extends Remote {

	/**
	 * Takes a primitive long, so unlike the Long ids of the other methods a null id cannot be
	 * passed.
	 */
	public abstract MessageObtenerCheque getCheque(long id) throws RemoteException, Exception;

	public abstract MessageBuscarCheques findBy(FiltroChequesDTO dto) throws RemoteException, Exception;

	public abstract MessageObtenerCheque cambiarChequeEnEspera(Long chequeId, String motivo) throws RemoteException, Exception;

	public abstract void sendAndWriteFile(List<Map> comprobantes, String modo, String fileName, Map manualParam) throws BackendErrorException, Exception, RemoteException;

	public abstract String procesarCheques(DatosProcesarSipctDTO datos) throws RemoteException, BusinessException, ServiceException;

	public abstract void autorizarCheques(Long chequeId, Integer estado) throws RemoteException, BusinessException, ServiceException;

	public abstract void rechazarCheques(Long chequeId) throws RemoteException, BusinessException, ServiceException;

}
