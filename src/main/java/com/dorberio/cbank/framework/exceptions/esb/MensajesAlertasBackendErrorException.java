package com.dorberio.cbank.framework.exceptions.esb;

/**
 * Subtype of BIServiceException; it shares the same serialVersionUID value as
 * TitulosBackendErrorException.
 */
public class MensajesAlertasBackendErrorException extends BIServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 6010184569736082369L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new MensajesAlertasBackendErrorException object.
     */
    public MensajesAlertasBackendErrorException() {
    }

    /**
     * Creates a new MensajesAlertasBackendErrorException object.
     */
    public MensajesAlertasBackendErrorException(String message) {
        super(message);
    }

    /**
     * Creates a new MensajesAlertasBackendErrorException object.
     */
    public MensajesAlertasBackendErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new MensajesAlertasBackendErrorException object.
     */
    public MensajesAlertasBackendErrorException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new MensajesAlertasBackendErrorException object.
     */
    public MensajesAlertasBackendErrorException(String message, String errorCode) {
        super(message, errorCode);
        // Sets the error code explicitly after the super call, so the code is stored even if only
        // the message is kept upstream.
        setCode(errorCode);
    }
}
