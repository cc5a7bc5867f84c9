package com.dorberio.cbank.framework.exceptions;

/**
 * Exception of the principal viewer, carrying an optional message and root cause.
 */
public class PrincipalViewerException
    extends BaseException {

    /**
     * Returned by getMessage; null when only an exception was given.
     */
    private String msg;

    public PrincipalViewerException(String msg) {
        this.msg = msg;
    }

    public PrincipalViewerException(Exception ex) {
        // The root cause is stored through setRootCause rather than a Throwable cause constructor.
        setRootCause(ex);
    }

    public PrincipalViewerException(Exception ex, String msg) {
        setRootCause(ex);
        this.msg = msg;
    }

    /**
     * Replaces the inherited message with msg, so it may return null.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
