package com.dorberio.cbank.framework.exceptions;

/**
 * Malformed TEF exception.
 */
public class MalformedTEFException extends BusinessException {

    /**
     * Constructs a MalformedTEFException with no detail message.
     */
    public MalformedTEFException() {
        // No key or cause is set, so callers can only tell this case apart by type.
        super();
    }

    /**
     * Constructs a MalformedTEFException with no detail message.
     * 
     * @param cause the cause.
     */
    public MalformedTEFException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a MalformedTEFException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param messageArgs the arguments for the detail message.
     * @param cause the cause.
     */
    public MalformedTEFException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        // Key and arguments go straight to BusinessException; this class adds no state of its own.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a MalformedTEFException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param cause the cause.
     */
    public MalformedTEFException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
