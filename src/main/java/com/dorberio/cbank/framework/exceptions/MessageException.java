package com.dorberio.cbank.framework.exceptions;

/**
 * Message exception.
 */
public class MessageException extends BusinessException {

    /**
     * Constructs a MessageException with no detail message.
     */
    public MessageException() {
        // Carries no key, arguments or cause; only the exception type tells handlers what failed.
        super();
    }

    /**
     * Constructs a MessageException with no detail message.
     * 
     * @param cause the cause.
     */
    public MessageException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a MessageException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param messageArgs the arguments for the detail message.
     * @param cause the cause.
     */
    public MessageException(String messageKey, Object[] messageArgs, Throwable cause) {
        // All three values are handed to BusinessException unchanged.
        super(messageKey, messageArgs, cause);
    }

    /**
     * Constructs a MessageException with a detail message.
     * 
     * @param messageKey the key of the detail message for the exception.
     * @param cause the cause.
     */
    public MessageException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

}
