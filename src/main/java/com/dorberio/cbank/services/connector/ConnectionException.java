/*
 * Business exception for host communication failures that also records whether the host could not
 * be reached and what became of the outgoing message. The only constructor sets the send status to
 * MSG_SEND_UNKNOWN, and callers later set it with setSendStatus using one of the MSG_SEND
 * constants.
 */
package com.dorberio.cbank.services.connector;

import com.dorberio.cbank.framework.exceptions.BusinessException;

/**
 * Indicates that exists a problem with the host.
 *
 */
public class ConnectionException extends BusinessException {

    public static final int MSG_SEND_OK = 0;
    public static final int MSG_SEND_ERR = 1;
    public static final int MSG_SEND_UNKNOWN = 2;


    /**
     * Default constructor
     *
     * @param message          Description
     * @param noConnectionToHost
     * @param rootCause        Exception root cause
     */
    public ConnectionException(String message, boolean noConnectionToHost, Throwable rootCause) {
        super(message, rootCause);
        this.noConnectionToHost = noConnectionToHost;
        sendStatus = ConnectionException.MSG_SEND_UNKNOWN;
    }

    /**
     * Package-private, so classes in this package can also read or change it directly.
     */
    boolean noConnectionToHost;
    private int sendStatus;

    public boolean hasNoConnectionToHost() {
        return noConnectionToHost;
    }

    public void setNoConnectionToHost(boolean noConnectionToHost) {
        this.noConnectionToHost = noConnectionToHost;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }
}
