package com.dorberio.cbank.framework.exceptions;

/**
 * Utility exception.
 */
public class UtilityException extends BaseException {

    /**
     * Constructs a UtilityException with no detail message.
     */
    public UtilityException() {
        super();
    }
    
    /**
     * Constructs a UtilityException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public UtilityException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Constructs a UtilityException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public UtilityException(String messageKey, Object[] messageArgs, Throwable cause) {
        // Key and arguments are set after the cause-only superclass call, as BaseException gets no
        // key here.
        super(cause);
        setMessageKey(messageKey);
        setMessageArgs(messageArgs);
    }
    
    /**
     * Constructs a UtilityException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public UtilityException(String messageKey, Throwable cause) {
        // Passes null arguments, as this constructor takes none.
        this(messageKey, null, cause);
    }

	/**
	 * With a key, formats it with the stored message arguments;
	 * without a key, returns a fixed Spanish notice that the data is briefly unavailable.
	 */
	@Override
	public String getMessage() {
		String returnValue="";
		if(this.getMessageKey()!=null){
			String myMessagakey = this.getMessageKey();
			Object[] myArgs = this.getMessageArgs();
			returnValue = MessageUtils.getInstance().formatMessage(myMessagakey, myArgs);
		}else{
			returnValue="Momentaneamente no se encuentra disponible la informaci\u00f3n solicitada. Por Favor, reintente en unos minutos.";
		}
		return returnValue;		
	}
}
