package com.dorberio.cbank.framework.exceptions;

/**
 * Exception thrown when the file is empty or has errors.-
 * 
 */
public class EmptyFileException extends BusinessException {

	/**
	 * bundleKey is resolved through MessageUtils when the message is read.
	 */
	public EmptyFileException(String bundleKey) {
		setMessageKey(bundleKey);
	}
}
