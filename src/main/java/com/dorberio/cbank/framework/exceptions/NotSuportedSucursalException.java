package com.dorberio.cbank.framework.exceptions;

/**
 * This Exception thrown when the entry of branch number is
 * invalid.
 */
public class NotSuportedSucursalException extends UnabledToCreateTEFException {

    /** Invalid account number */
    private String accountNumber = "";

    /** Invalid account type */
    private String accountType = "";

    /** Invalid branch number */
    private String invalidAttribute = "";

    /**
     * Class Constructor
     * 
     */
    public NotSuportedSucursalException() {
        // All three attributes keep their empty-string defaults, so none of the getters returns
        // null after this constructor.
        super();
    }

    /**
     * Class Constructor
     * 
     * @param cause the cause of the exception
     */
    public NotSuportedSucursalException(Throwable cause) {
        // Only the cause is set; the branch, account number and type remain empty strings.
        super(cause);
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param messageArgs argument of the message
     * @param invalidAttribute invalid branch number
     * @param cause the cause of the exception
     */
    public NotSuportedSucursalException(String messageKey,
            Object [] messageArgs, String invalidAttribute,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
        // Account number and type stay empty strings because this constructor does not set them.
        this.invalidAttribute = invalidAttribute;
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param messageArgs argument of the message
     * @param invalidAttribute invalid branch number
     * @param accountNumber invalid account number
     * @param cause the cause of the exception
     */
    public NotSuportedSucursalException(String messageKey,
            Object [] messageArgs, String invalidAttribute,
            String accountNumber, Throwable cause) {
        super(messageKey, messageArgs, cause);
        this.invalidAttribute = invalidAttribute;
        // Account type stays an empty string here; only the three-value constructor sets it.
        this.accountNumber = accountNumber;
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param messageArgs argument of the message
     * @param invalidAttribute invalid branch number
     * @param accountNumber invalid account number
     * @param accountType invalid account type
     * @param cause the cause of the exception
     */
    public NotSuportedSucursalException(String messageKey,
            Object [] messageArgs, String invalidAttribute,
            String accountNumber, String accountType, Throwable cause) {
        super(messageKey, messageArgs, cause);
        this.invalidAttribute = invalidAttribute;
        this.accountNumber = accountNumber;
        // The only constructor that fills all three attributes; any of them may be null if the
        // caller passes null.
        this.accountType = accountType;
    }

    /**
     * Class Constructor
     * 
     * @param messageKey key of the message
     * @param invalidAttribute invalid branch number
     * @param cause the cause of the exception
     */
    public NotSuportedSucursalException(String messageKey, String invalidAttribute,
            Throwable cause) {
        super(messageKey, cause);
        // No message arguments are given, and the account number and type remain empty strings.
        this.invalidAttribute = invalidAttribute;

    }

    /**
     * @return Returns the invalid branch number.
     */
    public String getInvalidAttribute() {
        // Returns the branch number; empty string unless a constructor set it, and possibly null
        // if null was passed.
        return invalidAttribute;
    }

    /**
     * @return Returns the invalid account number.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * @return Returns the invalid account type.
     */
    public String getAccountType() {
        return accountType;
    }
}
