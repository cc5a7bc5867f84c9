/*
 * Declares the in-process counterpart of the remote cheque contract, with identical signatures
 * except that no method declares RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;

import java.util.List;
import java.util.Map;

public interface PaymentProvidersCheckServiceLocal {

	/**
	 * A primitive long id means a caller holding a null Long fails with NullPointerException when
	 * unboxing it.
	 */
	public abstract MessageObtenerCheque getCheque(long id) throws Exception;

	public abstract MessageBuscarCheques findBy(FiltroChequesDTO dto) throws Exception;

	public abstract MessageObtenerCheque cambiarChequeEnEspera(Long chequeId, String motivo) throws Exception;

	public abstract void sendAndWriteFile(List<Map> comprobantes, String modo, String fileName, Map manualParam) throws BackendErrorException, Exception;

	/**
	 * Only BusinessException and ServiceException are declared here and on the two methods below,
	 * so callers of these three need not catch a general Exception.
	 */
	public abstract String procesarCheques(DatosProcesarSipctDTO datos) throws BusinessException, ServiceException;

	public abstract void autorizarCheques(Long chequeId, Integer estado) throws BusinessException, ServiceException;

	public abstract void rechazarCheques(Long chequeId) throws BusinessException, ServiceException;

}
