package com.dorberio.cbank.framework.exceptions;

/**
 * This application exception is thrown by the service locator of the framework.
 */
public class ServiceLocatorException extends ApplicationException {

    /**
     * Constructs a ServiceLocatorException with no detail message.
     */
    public ServiceLocatorException() {
        // An ApplicationException rather than a BusinessException; no key or cause is set.
        super();
    }

    /**
     * Constructs a ServiceLocatorException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public ServiceLocatorException(Throwable cause) {
        // Only the cause is kept; the message comes from the superclass.
        super(cause);
    }

    /**
     * Constructs a ServiceLocatorException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public ServiceLocatorException(String messageKey, Object [] messageArgs,
            Throwable cause) {
        // All three values go to ApplicationException unchanged.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a ServiceLocatorException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public ServiceLocatorException(String messageKey, Throwable cause) {
        // No message arguments, so the keyed text is used as it stands.
        super(messageKey, cause);
    }

}
