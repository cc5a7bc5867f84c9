package com.dorberio.cbank.framework.exceptions.limit;

/**
 * Checked exception carrying only a message.
 */
public class ExceedsBankServiceException extends Exception {

	/**
	 * Creates a new ExceedsBankServiceException object.
	 */
	public ExceedsBankServiceException(String msg) {
		super(msg);
	}
}
