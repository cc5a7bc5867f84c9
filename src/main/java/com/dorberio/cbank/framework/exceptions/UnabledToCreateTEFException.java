package com.dorberio.cbank.framework.exceptions;

/**
 * Parent element of all the exceptions that can happen while
 * trying to create a TEF.
 */
public abstract class UnabledToCreateTEFException extends BusinessException {

    /**
     * Class constructor.
     * 
     */
    public UnabledToCreateTEFException() {
        // Abstract: only subclasses such as the unsupported bank and branch exceptions are ever
        // thrown.
        super();
    }

    /**
     * Class constructor.
     * 
     * @param cause
     *            the cause of the exception
     */
    public UnabledToCreateTEFException(Throwable cause) {
        // Only the cause is passed up; subclasses add their own fields.
        super(cause);
    }

    /**
     * Class constructor.
     * 
     * @param messageKey
     *            the message key of the exception
     * @param messageArgs
     *            the arguments of the message
     * @param cause
     *            the cause of the exception
     */
    public UnabledToCreateTEFException(String messageKey,
            Object [] messageArgs, Throwable cause) {
        // Key and arguments go straight to BusinessException.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Class constructor.
     * 
     * @param messageKey
     *            the message key of the exception
     * @param cause
     *            the cause of the exception
     */
    public UnabledToCreateTEFException(String messageKey, Throwable cause) {
        // No message arguments at this level.
        super(messageKey, cause);
    }
}
