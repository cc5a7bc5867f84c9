/*
 * BusinessException subtype that offers the parent's constructors plus one taking only a message
 * key. The four-argument form is the one that forwards an extra argument into BusinessException's
 * arg0.
 */
package com.dorberio.cbank.framework.exceptions;

public class InvalidTypeException extends BusinessException {

    public InvalidTypeException() {
        super();
    }


    public InvalidTypeException(String messageKey) {
        // No cause is set; the key alone drives getMessage.
        super();
        setMessageKey(messageKey);
    }


    public InvalidTypeException(Throwable cause) {
        super(cause);
    }


    public InvalidTypeException(String messageKey, Object[] messageArgs,
            Object arg0, Throwable cause) {
   
        super(messageKey, messageArgs, arg0, cause);
    }


    public InvalidTypeException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }


    public InvalidTypeException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
