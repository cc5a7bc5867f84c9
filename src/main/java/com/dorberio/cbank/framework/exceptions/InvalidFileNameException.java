/*
 * BusinessException subtype for file names. Each constructor forwards the same arguments to its
 * BusinessException counterpart and adds no state.
 */
package com.dorberio.cbank.framework.exceptions;

public class InvalidFileNameException extends BusinessException {

    public InvalidFileNameException() {
        super();
    }


    public InvalidFileNameException(Throwable cause) {
        super(cause);
    }


    public InvalidFileNameException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }


    public InvalidFileNameException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
