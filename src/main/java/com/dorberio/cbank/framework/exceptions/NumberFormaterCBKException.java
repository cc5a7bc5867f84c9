package com.dorberio.cbank.framework.exceptions;

/**
 * General exception for formatters.
 */
public class NumberFormaterCBKException extends UtilityException {

    /**
     * Constructs a NumberFormaterCBKException with no detail message.
     */
    public NumberFormaterCBKException() {
        // Leaves key and cause unset, so UtilityException.getMessage returns its fixed fallback
        // text.
        super();
    }

    /**
     * Constructs a NumberFormaterCBKException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public NumberFormaterCBKException(String messageKey, Throwable cause) {
        // Goes through UtilityException, whose getMessage formats this key instead of using a
        // plain message.
        super(messageKey, cause);
    }

    /**
     * Constructs a NumberFormaterCBKException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public NumberFormaterCBKException(Throwable cause) {
        // Without a key, getMessage returns the fallback text of UtilityException.
        super(cause);
    }
}
