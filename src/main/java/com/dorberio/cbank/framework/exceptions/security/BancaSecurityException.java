/*
 * Exception holding a caller-supplied list of error messages by reference and returning that very
 * list, possibly null, from getErrorMSGs.
 */
package com.dorberio.cbank.framework.exceptions.security;

import com.dorberio.cbank.framework.exceptions.BaseException;

import java.util.List;

public class BancaSecurityException extends BaseException {

	private List errorsMSGs;
	
	public BancaSecurityException(List errorsMSGs) {
		this.errorsMSGs = errorsMSGs;
	}
	
	public List getErrorMSGs(){
		return this.errorsMSGs;
	}
}
