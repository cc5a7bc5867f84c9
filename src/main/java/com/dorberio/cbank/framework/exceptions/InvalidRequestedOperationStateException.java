/*
 * BusinessException subtype for a requested operation's state. It adds no fields, and each
 * constructor forwards its key, arguments and cause unchanged to BusinessException.
 */
package com.dorberio.cbank.framework.exceptions;

public class InvalidRequestedOperationStateException extends BusinessException {

    public InvalidRequestedOperationStateException() {
        super();
    }


    public InvalidRequestedOperationStateException(Throwable cause) {
        super(cause);
    }


    public InvalidRequestedOperationStateException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }


    public InvalidRequestedOperationStateException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
