/*
 * Business exception whose four constructors forward their arguments unchanged to
 * BusinessException, allowing a message key with optional arguments and a cause.
 */
package com.dorberio.cbank.framework.exceptions.security;

import com.dorberio.cbank.framework.exceptions.BusinessException;

public class DuplicateLogedUserException extends BusinessException {

	/**
	 * Leaves the key, arguments and cause to BusinessException's defaults.
	 */
	public DuplicateLogedUserException(){
    super();
  }
	
	public DuplicateLogedUserException(Throwable cause){
		super(cause);
	}
	
	public DuplicateLogedUserException(String messageKey, Object[] messageArgs, Throwable cause){
		super(messageKey,messageArgs,cause);
	}
	
	public DuplicateLogedUserException(String messageKey, Throwable cause){
		super(messageKey,cause);
	}
}
