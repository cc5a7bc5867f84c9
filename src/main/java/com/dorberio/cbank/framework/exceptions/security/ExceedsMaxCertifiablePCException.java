/*
 * Application exception described by a message key and arguments, set through the parent's setters
 * after its implicit no-argument constructor runs.
 */
package com.dorberio.cbank.framework.exceptions.security;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

public class ExceedsMaxCertifiablePCException extends ApplicationException {

	
	public ExceedsMaxCertifiablePCException(String messageKey, Object[] args){
		super.setMessageKey( messageKey );
		super.setMessageArgs( args );
	}
}
