/*
 * Checked exception whose only constructor takes a message and passes it straight to Exception.
 */
package com.dorberio.cbank.framework.exceptions.limit;

public class ExceedsOperatorServiceLimitException extends Exception {
	

	/**
	 * Creates a new ExceedsOperatorServiceLimitException object.
	 */
	public ExceedsOperatorServiceLimitException(String msg) {
		super(msg);
	}
	
}
