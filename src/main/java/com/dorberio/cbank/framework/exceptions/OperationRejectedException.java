package com.dorberio.cbank.framework.exceptions;

/**
 * The operation was not committed.
 */
public class OperationRejectedException extends BusinessException {

    /**
     * Constructs a OperationRejectedException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param cause the cause.
     */
    public OperationRejectedException(String messageKey, Throwable cause) {
        // The only constructor, so every throw supplies a message key and a cause.
        super(messageKey, cause);
    }
}
