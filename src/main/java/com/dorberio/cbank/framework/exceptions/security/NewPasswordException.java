/*
 * Checked exception carrying a list of error messages by reference instead of a message, so
 * getMessage stays null.
 */
package com.dorberio.cbank.framework.exceptions.security;

import java.util.List;

public class NewPasswordException extends Exception {

	private List errorsMSGs;
	
	public NewPasswordException(List errorsMSGs) {
		this.errorsMSGs = errorsMSGs;
	}

	public List getErrorsMSGs() {
		return errorsMSGs;
	}
}
