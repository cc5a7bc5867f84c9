/*
 * Checked exception that carries only the message given at construction.
 */
package com.dorberio.cbank.framework.exceptions.adherente;

public class MalformedAdherentException extends Exception {

	public MalformedAdherentException(String msg){
		super(msg);
	}
		
}
