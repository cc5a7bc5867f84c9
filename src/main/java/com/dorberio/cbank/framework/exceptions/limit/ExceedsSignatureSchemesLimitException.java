/*
 * Checked exception carrying just the message given to its single constructor, with no no-argument
 * form.
 */
package com.dorberio.cbank.framework.exceptions.limit;

public class ExceedsSignatureSchemesLimitException extends Exception {

	/**
	 * Creates a new ExceedsSignatureSchemesLimitException object.
	 */
	public ExceedsSignatureSchemesLimitException(String msg) {
		super(msg);
	}
}
