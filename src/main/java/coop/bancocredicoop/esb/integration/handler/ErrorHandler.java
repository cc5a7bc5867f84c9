package coop.bancocredicoop.esb.integration.handler;

import coop.bancocredicoop.common.exception.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the ESB error codes it maps into exceptions.
 */
public abstract class ErrorHandler {

	/**
	 * Starts as an empty map, not null. setErrorMap swaps in the given reference whole, so passing
	 * null makes getErrorMap return null.
	 */
	private Map<String, String> errorMap = new HashMap<String, String>();

	/**
	 * Subclasses decide which codes raise an exception and which pass.
	 */
	public abstract void handle(String errorCode, String errorMessage) throws ServiceException;

	/**
	 * Helper for subclasses to stamp the ESB code on the exception they build.
	 */
	protected void setErrorCode(ServiceException exception, String errorCode) {
		exception.setErrorCode(errorCode);
	}

	public Map<String, String> getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map<String, String> errorMap) {
		this.errorMap = errorMap;
	}
}
