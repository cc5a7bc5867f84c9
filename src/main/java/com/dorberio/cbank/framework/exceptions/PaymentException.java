package com.dorberio.cbank.framework.exceptions;

/**
 * Payment exception.
 */
public class PaymentException extends BusinessException {

    /**
     * Constructs a PaymentException with no detail message.
     */
    public PaymentException() {
        // Key, arguments and cause are left to the BusinessException defaults.
        super();
    }

    /**
     * Constructs a PaymentException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public PaymentException(Throwable cause) {
        // Only the cause is set; no detail message.
        super(cause);
    }

    /**
     * Constructs a PaymentException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public PaymentException(String messageKey, Object [] messageArgs,
            Throwable cause) {
        // All three values are handed to BusinessException unchanged.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a PaymentException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public PaymentException(String messageKey, Throwable cause) {
        // No message arguments, so the keyed text is used without substitution.
        super(messageKey, cause);
    }

}
