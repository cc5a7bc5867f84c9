/*
 * BusinessException subtype with no fields of its own. Each constructor passes its arguments
 * unchanged to BusinessException, which handles message lookup.
 */
package com.dorberio.cbank.framework.exceptions;

public class MalformedOperationException extends BusinessException {

    public MalformedOperationException() {
        super();
    }


    public MalformedOperationException(Throwable cause) {
        super(cause);
    }


    public MalformedOperationException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }

    public MalformedOperationException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
