/*
 * BusinessException subtype that adds no state. All four constructors forward directly to the
 * parent with the same parameters.
 */
package com.dorberio.cbank.framework.exceptions;

public class InvalidStateException extends BusinessException {

    public InvalidStateException() {
        super();
    }


    public InvalidStateException(Throwable cause) {
        super(cause);
    }


    public InvalidStateException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }


    public InvalidStateException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
