/*
 * Turns an ESB error into an ASSETBackendErrorException when its code is in the handler's error
 * map and the message contains the system code mapped to it. Otherwise handle returns without
 * throwing.
 */
package com.dorberio.cbank.service.esb.errorhandler;

import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;

import java.util.Map;

public class ASSETBusinessErrorHandler extends ErrorHandler {

	public void handle(String errorCode, String errorMessage)
			throws ServiceException {
		Map<String, String> errorsHandled = getErrorMap();
		if (errorsHandled.containsKey(errorCode)) {
			// Chequear si existe el código de sistema en el mensaje de error
			String sistema = errorsHandled.get(errorCode);
			// Only the message is trimmed and uppercased, so the mapped system codes must be
			// uppercase to match.
			if (errorMessage.trim().toUpperCase().contains(sistema)) {
				ServiceException service = new ASSETBackendErrorException(
						errorMessage,errorCode);
				setErrorCode(service, errorMessage);
				throw service;

			}
		}
	}
	
}
