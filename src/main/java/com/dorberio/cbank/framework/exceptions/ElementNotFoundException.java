/*
 * BusinessException subtype whose constructors each delegate with identical parameters, so message
 * formatting and the fallback notice come from BusinessException.
 */
package com.dorberio.cbank.framework.exceptions;

public class ElementNotFoundException extends BusinessException {

    public ElementNotFoundException() {
        super();
    }


    public ElementNotFoundException(Throwable cause) {
        super(cause);
    }


    public ElementNotFoundException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }


    public ElementNotFoundException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
