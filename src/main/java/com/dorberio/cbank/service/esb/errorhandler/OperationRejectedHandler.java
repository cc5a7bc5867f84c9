/*
 * Raises an OperationRejectedServiceException, carrying the full message and the code, whenever
 * the error code is in the handler's error map. Unlike the business handlers, it does not check
 * the message text.
 */
package com.dorberio.cbank.service.esb.errorhandler;

import com.dorberio.cbank.framework.exceptions.esb.OperationRejectedServiceException;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;

import java.util.Map;

public class OperationRejectedHandler extends ErrorHandler {

	public void handle(String errorCode, String errorMessage)
			throws ServiceException {
		Map<String, String> errorsHandled = getErrorMap();
		if (errorsHandled.containsKey(errorCode)) {
			ServiceException service = new OperationRejectedServiceException(
					errorMessage, errorCode);
			setErrorCode(service, errorMessage);
			throw service;
		}
	}

}
