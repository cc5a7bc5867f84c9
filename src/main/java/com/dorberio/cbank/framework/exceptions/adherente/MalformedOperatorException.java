/*
 * Checked exception holding nothing beyond the message given when it is built.
 */
package com.dorberio.cbank.framework.exceptions.adherente;

public class MalformedOperatorException extends Exception {

	public MalformedOperatorException(String msg) {
		super(msg);
	}

}
