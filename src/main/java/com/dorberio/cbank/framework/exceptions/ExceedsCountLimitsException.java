package com.dorberio.cbank.framework.exceptions;

/**
 * Exception thrown when a count limit is exceeded.
 */
public class ExceedsCountLimitsException extends BusinessException {


	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * bundleKey is resolved when getMessage() is called.
	 */
	public ExceedsCountLimitsException(String bundleKey) {
		setMessageKey(bundleKey);
	}

}
