/*
 * Concrete OperacionController in which every overridden method throws a plain Exception with the
 * message "Sin implementar" instead of doing any work. Activation steps, validations, connector
 * calls and exception handlers all fail at once, so calling them in any order ends in that
 * exception.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.Serializable;
import java.util.Map;

/**
 * Unlike the abstract controllers beside it, this class is not abstract and can be instantiated
 * directly.
 */
public class EmptyController extends OperacionController {

	/**
	 * activar throws before it touches any operation state, so this method changes nothing.
	 */
	@Override
	public void activar() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void posteriorActivar() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void previoActivar() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void setOperationStateActivated() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void validarOperacionRetenida() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void validarPlazoConfeccion() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	public void validarPostdatada() throws Exception {
		throw new Exception("Sin implementar");
	}

	/**
	 * callConnector and getRequest never return a value, so callers get the exception and never
	 * null.
	 */
	@Override
	protected Serializable callConnector(DataTransferObject dto, TransactionLogEvent transactionLogEvent, Map loggerMap) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void sendMail() throws ServiceException, Exception {
		throw new Exception("Sin implementar");
	}

	/**
	 * Each handler ignores its argument: the Exception it throws carries only the fixed message,
	 * not the type or cause of the exception passed in.
	 */
	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException e) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void tratarBackendErrorException(BackendErrorException e) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException e) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void tratarBusinessException(BusinessException e) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void tratarRespuestaExterna(Serializable responseDTO) throws Exception {
		throw new Exception("Sin implementar");
	}

	@Override
	protected void updateOperacion() throws Exception {
		throw new Exception("Sin implementar");
	}
	
	
	
}
