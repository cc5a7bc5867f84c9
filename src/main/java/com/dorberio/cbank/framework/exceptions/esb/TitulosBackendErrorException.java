package com.dorberio.cbank.framework.exceptions.esb;

/**
 * Subtype of BIServiceException; it shares the same serialVersionUID value as
 * MensajesAlertasBackendErrorException.
 */
public class TitulosBackendErrorException extends BIServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 6010184569736082369L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new TitulosBackendErrorException object.
     */
    public TitulosBackendErrorException() {
    }

    /**
     * Creates a new TitulosBackendErrorException object.
     */
    public TitulosBackendErrorException(String message) {
        super(message);
    }

    /**
     * Creates a new TitulosBackendErrorException object.
     */
    public TitulosBackendErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new TitulosBackendErrorException object.
     */
    public TitulosBackendErrorException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new TitulosBackendErrorException object.
     */
    public TitulosBackendErrorException(String message, String errorCode) {
        super(message, errorCode);
        // Sets the error code explicitly after the super call, matching the other subtypes of
        // BIServiceException.
        setCode(errorCode);
    }
}
