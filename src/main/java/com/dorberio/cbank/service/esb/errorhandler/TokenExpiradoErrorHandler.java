/*
 * Raises a TokenExpiradoException, carrying the full message and the code, whenever the error code
 * is in the handler's error map. Any other code passes through without an exception.
 */
package com.dorberio.cbank.service.esb.errorhandler;

import com.dorberio.cbank.framework.exceptions.esb.TokenExpiradoException;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;

import java.util.Map;

/**
 * 
 * Token expirado
 *
 */
public class TokenExpiradoErrorHandler extends ErrorHandler {

	public void handle(String errorCode, String errorMessage) throws ServiceException {
		Map<String, String> errorsHandled = getErrorMap();
		if (errorsHandled.containsKey(errorCode)) {
			ServiceException service = new TokenExpiradoException(errorMessage,errorCode);
			setErrorCode(service, errorMessage);
			throw service;
		}	
	}
}
