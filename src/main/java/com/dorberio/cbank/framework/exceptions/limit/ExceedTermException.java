/*
 * Checked exception built with a message or with none, in which case getMessage returns null.
 */
package com.dorberio.cbank.framework.exceptions.limit;

public class ExceedTermException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExceedTermException(String msg) {
		super(msg);
	}

	public ExceedTermException(){
		
	}
}
