package com.dorberio.cbank.framework.exceptions;

/**
 * The operation depends on other feature or service just certified.
 */
public class NeedsCertifiedException extends BusinessException {

    /**
     * Stays null unless one of the two component-code constructors is used; getComponentCode then
     * returns null.
     */
    private String componentCode;

    /**
     * Constructs a NeedsCertifiedException with no detail message.
     */
    public NeedsCertifiedException() {
        super();
    }

    /**
     * Constructs a NeedsCertifiedException with no detail message.
     * 
     * @param cause the cause.
     */
    public NeedsCertifiedException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a NeedsCertifiedException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public NeedsCertifiedException(String messageKey, Object [] messageArgs,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a NeedsCertifiedException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public NeedsCertifiedException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

    /**
     * Constructs a NeedsCertifiedException with a detail message.
     * 
     * @param componentCode
     *            the component code.
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public NeedsCertifiedException(String componentCode, String messageKey,
            Throwable cause) {
        // The message key is set before the component code, as the superclass call must come
        // first.
        super(messageKey, cause);
        this.componentCode = componentCode;
    }

    /**
     * Constructor to set the component code. */
    public NeedsCertifiedException(String componentCode) {
        // Uses the implicit no-argument superclass constructor, so this exception carries a
        // component code but no message key or cause.
        this.componentCode = componentCode;
    }

    /**
     * Getter for <code>componentCode</code>.
     * 
     * @return the componentCode.
     */
    public String getComponentCode() {
        return componentCode;
    }
}
