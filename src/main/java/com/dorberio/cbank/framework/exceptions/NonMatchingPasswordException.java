package com.dorberio.cbank.framework.exceptions;

/**
 * The actual password typed by the operator does not match with the password.
 */
public class NonMatchingPasswordException extends BaseException {

    /**
     * Constructs a NonMatchingPasswordException with no detail message.
     */
    public NonMatchingPasswordException() {
        // Extends BaseException rather than BusinessException and offers no message-key
        // constructors.
        super();
    }

    /**
     * Constructs a NonMatchingPasswordException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public NonMatchingPasswordException(Throwable cause) {
        // Only a cause can be attached; no detail message is set here.
        super(cause);
    }

}
