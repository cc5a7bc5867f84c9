package com.dorberio.cbank.framework.exceptions;

/**
 * Malformed operation frequency definition exception.
 */
public class MalformedOperationFrequencyException extends BusinessException {

    /**
     * Constructs a MalformedOperationFrequencyException with no detail message.
     */
    public MalformedOperationFrequencyException() {
        // Leaves message key, arguments and cause to the defaults of BusinessException; nothing
        // specific to a frequency definition is recorded.
        super();
    }

    /**
     * Constructs a MalformedOperationFrequencyException with no detail message.
     * 
     * @param cause the cause.
     */
    public MalformedOperationFrequencyException(Throwable cause) {
        // Only the cause is kept, so any message comes from the superclass and the cause.
        super(cause);
    }

    /**
     * Constructs a MalformedOperationFrequencyException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param messageArgs the arguments for the detail message.
     * @param cause the cause.
     */
    public MalformedOperationFrequencyException(String messageKey,
            Object [] messageArgs, Throwable cause) {
        // Arguments are passed through unchanged for the message lookup to fill into the keyed
        // text.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a MalformedOperationFrequencyException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param cause the cause.
     */
    public MalformedOperationFrequencyException(String messageKey,
            Throwable cause) {
        super(messageKey, cause);
    }
}
