package com.dorberio.cbank.framework.exceptions.esb;

/**
 * The ESB rejected the call because the session token expired.
 */
public class TokenExpiradoException extends BIServiceException {

    private static final long serialVersionUID = 1L;

    public TokenExpiradoException(String message, String errorCode) {
        super(message, errorCode);
        // The code is also set through setCode, whatever the superclass constructor did with it.
        setCode(errorCode);
    }
}
