package com.dorberio.cbank.framework.exceptions;

/**
 * Thrown when an operator cannot be found.
 */
public class OperatorNotFoundException extends BusinessException {

    /**
     * Constructs a OperatorNotFoundException with no detail message.
     */
    public OperatorNotFoundException() {
        // Leaves message key, arguments and cause to the superclass defaults.
        super();
    }

    /**
     * Constructs a OperatorNotFoundException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public OperatorNotFoundException(Throwable cause) {
        // Only the cause is kept; no detail message is set.
        super(cause);
    }

    /**
     * Constructs a OperatorNotFoundException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param arg0
     *            the first mandatory argument for the detail message.
     * @param cause
     *            the cause.
     */
    public OperatorNotFoundException(String messageKey, Object [] messageArgs,
            Object arg0, Throwable cause) {
        // arg0 is passed separately from messageArgs to the four-argument superclass constructor,
        // which decides how they combine.
        super(messageKey, messageArgs, arg0, cause);
    }

    /**
     * Constructs a OperatorNotFoundException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public OperatorNotFoundException(String messageKey, Object [] messageArgs,
            Throwable cause) {
        // All three values go to BusinessException unchanged.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a OperatorNotFoundException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public OperatorNotFoundException(String messageKey, Throwable cause) {
        // No message arguments, so the keyed text is used as it stands.
        super(messageKey, cause);
    }
}
