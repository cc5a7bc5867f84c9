package coop.bancocredicoop.common.exception;

/**
 * The message could not be received from the backend; the cause tells why.
 */
public class CommunicationReceiveException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * Built without a cause; the message alone tells what failed.
     */
    public CommunicationReceiveException(String message) {
        super(message);
    }

    public CommunicationReceiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
