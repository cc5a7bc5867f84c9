package com.dorberio.cbank.framework.exceptions;

/**
 * Root of the application's checked exceptions: carries an optional message key with its
 * arguments (formatted by the subclasses) and an optional root cause.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private String messageKey;
	private Object[] messageArgs;
	private Throwable rootCause;

	/**
	 * Leaves rootCause null.
	 */
	public BaseException() {
		super();
	}

	public BaseException(Throwable cause) {
		super(cause);
		// rootCause starts out equal to getCause(), but setRootCause changes only rootCause.
		this.rootCause = cause;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public Object[] getMessageArgs() {
		return messageArgs;
	}

	/**
	 * The array is stored as given.
	 */
	public void setMessageArgs(Object[] messageArgs) {
		this.messageArgs = messageArgs;
	}

	public Throwable getRootCause() {
		return rootCause;
	}

	public void setRootCause(Throwable rootCause) {
		this.rootCause = rootCause;
	}
}
