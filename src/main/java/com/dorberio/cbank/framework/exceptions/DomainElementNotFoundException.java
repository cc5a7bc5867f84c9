/*
 * Checked exception outside the BusinessException hierarchy that carries only a plain message.
 */
package com.dorberio.cbank.framework.exceptions;

public class DomainElementNotFoundException extends Exception {
	
	public DomainElementNotFoundException(String msg) {
		super(msg);
	}

}
