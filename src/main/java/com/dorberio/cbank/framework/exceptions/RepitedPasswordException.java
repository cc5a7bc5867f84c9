package com.dorberio.cbank.framework.exceptions;

/**
 * The actual password typed by the operator is the same as a
 * previous password.
 */
public class RepitedPasswordException extends BaseException {

    /**
     * Constructs a RepitedPasswordException with no detail message.
     */
    public RepitedPasswordException() {
        // Extends BaseException and offers no message-key constructors.
        super();
    }

    /**
     * Constructs a RepitedPasswordException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public RepitedPasswordException(Throwable cause) {
        // Only a cause can be attached; no detail message.
        super(cause);
    }

}
