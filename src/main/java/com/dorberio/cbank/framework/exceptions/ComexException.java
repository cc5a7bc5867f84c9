/*
 * BusinessException subtype whose constructors pass straight to the matching parent constructors.
 */
package com.dorberio.cbank.framework.exceptions;

public class ComexException extends BusinessException {


    /**
     * Implicitly calls the parent no-argument constructor, leaving the key and cause unset.
     */
    public ComexException() {
       
    }


    public ComexException(Throwable cause) {
        super(cause);
    }


    public ComexException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }
   

    public ComexException(String messageKey, Throwable cause) {
       super(messageKey, cause);
    }

    

}
