/*
 * Checked exception that keeps its message in a private field; printStackTrace writes that message
 * to standard error before the usual trace.
 */
package com.dorberio.cbank.framework.exceptions;

public class InexistentEntityException extends Exception {
	
	private String entityMsg;
	
	public InexistentEntityException (final String msg) {
		entityMsg = msg;
	}
	
	public void printStackTrace(){
		System.err.println(entityMsg);
		super.printStackTrace();
	}
}
