/*
 * Checked exception whose no-argument printStackTrace prints only the message to standard error,
 * without any stack frames.
 */
package com.dorberio.cbank.framework.exceptions;

public class DuplicateEntityException extends Exception {
	
	private String entityMsg;
	
	public DuplicateEntityException (String msg) {
		super(msg);
		entityMsg = msg;
	}
	
	public void printStackTrace(){
		System.err.println(entityMsg);
	}
}
