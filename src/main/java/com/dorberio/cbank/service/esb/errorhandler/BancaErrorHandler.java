package com.dorberio.cbank.service.esb.errorhandler;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * For mapped codes always throws a backend error built from a shortened message.
 */
public class BancaErrorHandler extends ErrorHandler {

	public void handle(String errorCode, String errorMessage)
			throws ServiceException {
		Map<String, String> errorsHandled = getErrorMap();
		if (errorsHandled.containsKey(errorCode)) {
			// Se conservan solo las dos primeras palabras del mensaje (sistema y codigo de error)
			String[] errores= errorMessage.split(" ");
			String errorSinLiteral;
			// Example: "SYS A-123456 detail" gives "A-123456"; "SYS 42 detail" gives "SYS 42"; a
			// one-word message is kept whole.
			if (errores.length>1) {
			String codigoError= errores[1];
			// Si el codigo tiene el formato especial (un caracter, guion y seis digitos) se usa solo esa parte
			String codigoFormaroEspecial=getCodigoFormaroEspecial(codigoError);
			if (codigoFormaroEspecial.equals("")) {
			errorSinLiteral = errores[0] + " " + errores[1];
			} else {
				errorSinLiteral = codigoFormaroEspecial;
			}
			} else {
				errorSinLiteral = errorMessage;
			}
			
			ServiceException service = ExceptionFactory.createBackendErrorException(errorSinLiteral );
			setErrorCode(service,errorSinLiteral);
			throw service;
		}
	}
	
	/**
	 * Joins the first two dash-separated pieces and checks one non-blank char, a dash, six digits;
	 * "X-123456-Z" yields "X-123456". Returns "" when there is no dash or no match.
	 */
	private String getCodigoFormaroEspecial(String errorMessage) {
		String[] errores= errorMessage.split("-");
		if (errores.length>1) {
		String cadena= errores[0] + "-" + errores[1];
		String patron ="\\S-\\d{6}";
		
		Pattern pat = Pattern.compile(patron);
		Matcher mat = pat.matcher(cadena);
		
		boolean b;
		b = mat.matches();
		
		if (b) {
			return cadena;
		} else {
			return "";
		}
	} else
		return "";
	}
}
