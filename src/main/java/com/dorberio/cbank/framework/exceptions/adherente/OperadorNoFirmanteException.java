/*
 * Checked exception with one message-only constructor, so callers must catch or declare it.
 */
package com.dorberio.cbank.framework.exceptions.adherente;

public class OperadorNoFirmanteException extends Exception {

	public OperadorNoFirmanteException(String msg) {
		super(msg);
	}

}
