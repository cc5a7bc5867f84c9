package com.dorberio.cbank.framework.exceptions;

/**
 * The operation was not committed.
 * 
 */
@SuppressWarnings("serial")
public class OperationRejectedByHostException extends BusinessException {

    private String hostResponseCode;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String errorMessage = null;

    /**
     * Class constructor.
     * @param errorCode The error code send by the host.
     */
    public OperationRejectedByHostException( String errorCode) {
        super();
        // getMessage returns this value, so the host code, not a message key, becomes the
        // exception message.
        this.hostResponseCode = errorCode;
    }

    /**
     * Class constructor.
     * @param errorCode The error code send by the host.
     * @param errorMessage The error message send by the host
     */
    public OperationRejectedByHostException( String errorCode, String errorMessage) {
        // Delegates to set the host code first, then adds the host's text.
        this( errorCode );
        this.errorMessage = errorMessage;

    }

    /**
     * Returns the error code send by the host.
     * @return the error code send by the host.
     */
    @Override
    public String getMessage() {
        // Overrides the inherited message: returns the raw host response code, which may be null
        // if null was passed.
        return hostResponseCode;
    }

    /**
     * Returns the error message send by the host
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

}
