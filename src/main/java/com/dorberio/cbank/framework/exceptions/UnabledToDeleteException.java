package com.dorberio.cbank.framework.exceptions;

/**
 * Message after the attempt to delete an element happen but cannot be deleted.
 */
public class UnabledToDeleteException extends BusinessException {

    /**
     * Null unless one of the element-id constructors is used.
     */
    private Long elementId;

    /**
     * Constructs a UnabledToDeleteException with no detail message.
     */
    public UnabledToDeleteException() {
        // Leaves key, arguments, cause and element id unset.
        super();
    }

    /**
     * Constructs a UnabledToDeleteException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public UnabledToDeleteException(Throwable cause) {
        // The element id stays null here.
        super(cause);
    }

    /**
     * Constructs a UnabledToDeleteException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public UnabledToDeleteException(String messageKey, Object [] messageArgs,
            Throwable cause) {
        // No element id is recorded by this constructor.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a UnabledToDeleteException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public UnabledToDeleteException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }
    
    public UnabledToDeleteException(String messageKey, Long elementId, Throwable cause) {
    	super(messageKey, cause);
    	// Records which element could not be deleted, with no message arguments.
    	this.elementId = elementId;
    }
    
    public UnabledToDeleteException(String messageKey, Object [] messageArgs, Long elementId, Throwable cause) {
    	super(messageKey, messageArgs, cause);
    	// Same as above, but message arguments are passed along too.
    	this.elementId = elementId;
    }
    
    /**
     * Returns null when the exception was built without an element id.
     */
    public Long getElementId() {
    	return elementId;
    }
}
