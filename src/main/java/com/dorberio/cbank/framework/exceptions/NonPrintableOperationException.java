package com.dorberio.cbank.framework.exceptions;

/**
 * Non printable operation exception.
 */
public class NonPrintableOperationException extends BusinessException {

    /**
     * Constructs a NonPrintableOperationException with no detail message.
     */
    public NonPrintableOperationException() {
        // Has no key, arguments or cause; handlers see only the type.
        super();
    }

    /**
     * Constructs a NonPrintableOperationException with no detail message.
     * 
     * @param cause the cause.
     */
    public NonPrintableOperationException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a NonPrintableOperationException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param messageArgs the arguments for the detail message.
     * @param arg0 the first mandatory argument for the detail message.
     * @param cause the cause.
     */
    public NonPrintableOperationException(String messageKey,
            Object [] messageArgs, Object arg0, Throwable cause) {
        // Forwards arg0 separately from messageArgs to the four-argument BusinessException
        // constructor, which decides how the two are combined.
        super(messageKey, messageArgs, arg0, cause);
    }

    /**
     * Constructs a NonPrintableOperationException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param messageArgs the arguments for the detail message.
     * @param cause the cause.
     */
    public NonPrintableOperationException(String messageKey,
            Object [] messageArgs, Throwable cause) {
        // Passes the three values through unchanged; no extra state is kept.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a NonPrintableOperationException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param cause the cause.
     */
    public NonPrintableOperationException(String messageKey, Throwable cause) {
        // No message arguments are set, so the keyed text is used without substitution.
        super(messageKey, cause);
    }
}
