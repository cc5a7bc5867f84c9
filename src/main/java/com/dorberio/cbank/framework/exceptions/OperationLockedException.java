package com.dorberio.cbank.framework.exceptions;

/**
 * Offers only the key-and-cause constructor, so a message key must be given on every throw.
 */
public class OperationLockedException
    extends BusinessException {

    /**
     * @param messageKey The message key.
     * @param cause The exception cause.
     */
    public OperationLockedException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }
}
