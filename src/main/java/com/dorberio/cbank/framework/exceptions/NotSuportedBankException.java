package com.dorberio.cbank.framework.exceptions;

/**
 * This Exception thrown when the entry of bank number is
 * invalid.
 */
public class NotSuportedBankException extends UnabledToCreateTEFException {

    /** Invalid attribute */
    private String invalidAttribute = "";

    /**
     * Class Constructor
     * 
     */
    public NotSuportedBankException() {
        // The invalid attribute keeps its initial empty string, never null, when this constructor
        // is used.
        super();
    }

    /**
     * Class Constructor
     * 
     * @param cause the cause of the exception
     */
    public NotSuportedBankException(Throwable cause) {
        // As with the no-argument constructor, getInvalidAttribute returns an empty string here.
        super(cause);
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param messageArgs argument of the message
     * @param invalidAttribute invalid attribute
     * @param cause the cause of the exception
     */
    public NotSuportedBankException(String messageKey,
            Object [] messageArgs, String invalidAttribute,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
        // A null argument replaces the empty-string default, so getInvalidAttribute can return
        // null.
        this.invalidAttribute = invalidAttribute;
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param invalidAttribute invalid attribute
     * @param cause the cause of the exception
     */
    public NotSuportedBankException(String messageKey, String invalidAttribute,
            Throwable cause) {
        super(messageKey, cause);
        // Assigned after the superclass call; a null here overrides the empty default.
        this.invalidAttribute = invalidAttribute;

    }

    /**
     * @return Returns the invalid attribute.
     */
    public String getInvalidAttribute() {
        // Empty string unless a constructor taking invalidAttribute was used.
        return invalidAttribute;
    }

}
