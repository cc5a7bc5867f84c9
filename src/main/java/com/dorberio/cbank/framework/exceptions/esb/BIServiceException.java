package com.dorberio.cbank.framework.exceptions.esb;

import coop.bancocredicoop.common.exception.ServiceException;

/**
 * Base for the service exceptions in this package; each of them mirrors its five constructors.
 */
public class BIServiceException extends ServiceException {

    //~ Static fields/initializers ---------------------------------------------

    private static final long serialVersionUID = 1L;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new BIServiceException object.
     */
    public BIServiceException() {
        super();
    }

    /**
     * Creates a new BIServiceException object.
     */
    public BIServiceException(String message) {
        super(message);
    }

    /**
     * Creates a new BIServiceException object.
     */
    public BIServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new BIServiceException object.
     */
    public BIServiceException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new BIServiceException object.
     */
    public BIServiceException(String message, String errorCode) {
        super(message, errorCode);
        // The code goes to ServiceException's two-argument constructor and is also set with
        // setCode, so getters reading the code field see it.
        setCode(errorCode);
    }
}
