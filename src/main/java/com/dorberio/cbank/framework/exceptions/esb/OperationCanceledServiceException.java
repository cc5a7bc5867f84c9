package com.dorberio.cbank.framework.exceptions.esb;

/**
 * Subtype of BIServiceException; a handler for the parent also catches this one.
 */
public class OperationCanceledServiceException extends BIServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 1L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new OperationCanceledServiceException object.
     */
    public OperationCanceledServiceException() {
    }

    /**
     * Creates a new OperationCanceledServiceException object.
     */
    public OperationCanceledServiceException(String message) {
        super(message);
    }

    /**
     * Creates a new OperationCanceledServiceException object.
     */
    public OperationCanceledServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new OperationCanceledServiceException object.
     */
    public OperationCanceledServiceException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new OperationCanceledServiceException object.
     */
    public OperationCanceledServiceException(String message, String errorCode) {
        super(message, errorCode);
        // Sets the error code explicitly after the super call, matching the other subtypes of
        // BIServiceException.
        setCode(errorCode);
    }
}
