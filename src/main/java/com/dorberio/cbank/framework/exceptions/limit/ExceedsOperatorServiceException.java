package com.dorberio.cbank.framework.exceptions.limit;

/**
 * Checked exception carrying only a message.
 */
public class ExceedsOperatorServiceException extends Exception {

	/**
	 * Creates a new ExceedsOperatorServiceException object.
	 */
	public ExceedsOperatorServiceException(String msg) {
		super(msg);
	}
}
