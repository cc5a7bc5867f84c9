package com.dorberio.cbank.framework.exceptions.limit;

/**
 * Checked exception carrying only a message.
 */
public class ExceedsOperatorLimitException extends Exception {

	/**
	 * Creates a new ExceedsOperatorLimitException object.
	 */
	public ExceedsOperatorLimitException(String msg) {
		super(msg);
	}
}
