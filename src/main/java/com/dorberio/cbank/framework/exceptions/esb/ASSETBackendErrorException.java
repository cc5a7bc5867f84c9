package com.dorberio.cbank.framework.exceptions.esb;

/**
 * Subtype of BIServiceException, so handlers catching the parent also catch this one.
 */
public class ASSETBackendErrorException extends BIServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 1L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ASSETBackendErrorException object.
     */
    public ASSETBackendErrorException() {
    }

    /**
     * Creates a new ASSETBackendErrorException object.
     */
    public ASSETBackendErrorException(String message) {
        super(message);
    }

    /**
     * Creates a new ASSETBackendErrorException object.
     */
    public ASSETBackendErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new ASSETBackendErrorException object.
     */
    public ASSETBackendErrorException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new ASSETBackendErrorException object.
     */
    public ASSETBackendErrorException(String message, String errorCode) {
        super(message, errorCode);
        // The error code is passed to the super constructor and then set again through setCode, so
        // the code is stored even if the parent constructor does not keep it.
        setCode(errorCode);
    }
}
