package com.dorberio.cbank.framework.exceptions.esb;

/**
 * Subtype of BIServiceException; a handler for the parent also catches this one.
 */
public class OperationRejectedServiceException extends BIServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 1L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new OperationRejectedServiceException object.
     */
    public OperationRejectedServiceException() {
    }

    /**
     * Creates a new OperationRejectedServiceException object.
     */
    public OperationRejectedServiceException(String message) {
        super(message);
    }

    /**
     * Creates a new OperationRejectedServiceException object.
     */
    public OperationRejectedServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new OperationRejectedServiceException object.
     */
    public OperationRejectedServiceException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new OperationRejectedServiceException object.
     */
    public OperationRejectedServiceException(String message, String errorCode) {
        super(message, errorCode);
        // Sets the error code explicitly after the super call, matching the other subtypes of
        // BIServiceException.
        setCode(errorCode);
    }
}
