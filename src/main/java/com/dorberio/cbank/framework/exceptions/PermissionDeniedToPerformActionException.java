package com.dorberio.cbank.framework.exceptions;

/**
 * Permission denied to perform an action.
 */
public class PermissionDeniedToPerformActionException extends BusinessException {

    /**
     * Constructs a PermissionDeniedToPerformActionException with no detail message.
     */
    public PermissionDeniedToPerformActionException() {
        // No key, arguments or cause are set; only the type identifies the denial.
        super();
    }

    /**
     * Constructs a PermissionDeniedToPerformActionException with no detail
     * message.
     * 
     * @param cause
     *            the cause.
     */
    public PermissionDeniedToPerformActionException(Throwable cause) {
        // Only the cause is carried; the message comes from the superclass.
        super(cause);
    }

    /**
     * Constructs a PermissionDeniedToPerformActionException with a detail
     * message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public PermissionDeniedToPerformActionException(String messageKey,
            Object [] messageArgs, Throwable cause) {
        // Key and arguments pass through unchanged for the message lookup.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a PermissionDeniedToPerformActionException with a detail
     * message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public PermissionDeniedToPerformActionException(String messageKey,
            Throwable cause) {
        // No arguments are supplied, so the keyed text must need no substitution.
        super(messageKey, cause);
    }

}
