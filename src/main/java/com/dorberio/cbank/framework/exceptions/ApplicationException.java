/*
 * Exception that carries a message key and arguments. getMessage formats them through
 * MessageUtils, or returns a fixed Spanish retry notice when no key is set.
 */
package com.dorberio.cbank.framework.exceptions;

/**
 * Base exception for application specific errors.
 * 
 */
public class ApplicationException extends BaseException {

    public ApplicationException() {
        super();
    }


    public ApplicationException(Throwable cause) {
        super(cause);
    }


    /**
     * The cause goes to BaseException, and the key and arguments are stored through inherited
     * setters.
     */
    public ApplicationException(String messageKey, Object[] messageArgs,
            Throwable cause) {
        super(cause);
        setMessageKey(messageKey);
        setMessageArgs(messageArgs);
    }

    public ApplicationException(String messageKey, Throwable cause) {
        // Delegates with null message arguments.
        this(messageKey, null, cause);
    }

    public String getMessage() {
    	String returnValue= "";
    	if (getMessageKey()!=null){
    		 returnValue= MessageUtils.getInstance().formatMessage(
    				getMessageKey(), getMessageArgs());
    	}else{
    		returnValue = "Momentaneamente no se encuentra disponible la" +
            		" información solicitada. Por Favor, reintente en unos" +
            		" minutos.";
    	}   
        return returnValue;
    }


}
