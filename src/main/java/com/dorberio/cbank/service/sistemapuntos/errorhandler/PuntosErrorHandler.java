/*
 * Turns a Puntos error into a ServiceException when its code starts with a key of the inherited
 * error map; otherwise it returns without throwing.
 */
package com.dorberio.cbank.service.sistemapuntos.errorhandler;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;

import java.util.Iterator;
import java.util.Map;

/**
 * Handle Puntos System Errors
 */
public class PuntosErrorHandler extends ErrorHandler {


	/**
	 * Puntos specific error handler
	 */
	public void handle(String errorCode,String errorMessage) throws ServiceException{
		Map errorsHandled = this.getErrorMap();
    	Iterator it = errorsHandled.keySet().iterator();
    	while(it.hasNext()){
    		String clave = (String)it.next();
    		if(errorCode.startsWith(clave)){
    			// With key "PT" mapped to "PTS-", code "PT012" and message "PT012 No balance" give
    			// message "No balance" and code "PTS-012"; the message must be longer than the
    			// code.
    			errorMessage = errorMessage.substring(errorCode.length()+1);
    			ServiceException service = ExceptionFactory.createServiceException(errorMessage);
            	errorCode = errorCode.substring(clave.length(),errorCode.length());
            	errorCode = (String) errorsHandled.get(clave) + errorCode;
            	service.setErrorCode(errorCode);
            	throw service;
    		}
    	}
    }
}
