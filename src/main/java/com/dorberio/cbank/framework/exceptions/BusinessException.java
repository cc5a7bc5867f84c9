/*
 * Business-level exception that holds a message key, message arguments, an optional cause and one
 * extra untyped argument. getMessage resolves the key through MessageUtils and falls back to a
 * fixed Spanish notice when no key is set. The extra argument is filled only by the four-argument
 * constructor and is read back through getArgO.
 */
package com.dorberio.cbank.framework.exceptions;

/**
 * Base exception for business specific errors.
 * 
 */
public class BusinessException extends BaseException {
   
	/**
	 * argumento extra para esta excepcion.
	 */
	private Object arg0;
            
    public BusinessException() {
        super();
    }


    public BusinessException(Throwable cause) {
        super(cause);
    }


    /**
     * The only constructor that sets arg0; every other constructor leaves it null.
     */
    public BusinessException(String messageKey, Object[] messageArgs,
            Object arg0, Throwable cause) {

        super(cause);
        setMessageKey(messageKey);
        setMessageArgs(messageArgs);
        this.arg0 = arg0;
    }

    public BusinessException(String messageKey, Object[] messageArgs,
            Throwable cause) {        
            super(cause);
            setMessageKey(messageKey);
            setMessageArgs(messageArgs);  
    }

    public BusinessException(String messageKey, Throwable cause) {
        // Delegates with null arguments, so arg0 also stays null.
        this(messageKey, null, cause);
    }

    /*
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
    	String returnValue= "";
    	// A null key selects the fixed notice below instead of a bundle lookup.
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


	public Object getArgO() {
		return arg0;
	}


}
