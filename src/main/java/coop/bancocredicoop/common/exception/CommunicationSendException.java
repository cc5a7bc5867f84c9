package coop.bancocredicoop.common.exception;

/**
 * The message could not be sent to the backend; the cause tells why.
 */
public class CommunicationSendException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The only constructor, so every send failure is built with a cause.
     */
    public CommunicationSendException(String message, Throwable cause) {
        super(message, cause);
    }
}
