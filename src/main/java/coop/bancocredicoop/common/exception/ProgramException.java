package coop.bancocredicoop.common.exception;

/**
 * Unchecked failure caused by a programming or setup fault (missing bean, bad setting, ...).
 */
public class ProgramException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final LoggeableInformation loggeableInformation = new LoggeableInformation();

    public ProgramException(String message) {
        super(message);
    }

    public ProgramException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProgramException(Throwable cause) {
        // With a cause alone, the message becomes cause.toString().
        super(cause);
    }

    /** The given failure as a ProgramException: itself if it already is one, else wrapped. */
    public static ProgramException wrap(Throwable cause) {
        // Returned as is, so wrapping twice does not nest and the details stay on the same object.
        if (cause instanceof ProgramException) {
            return (ProgramException) cause;
        }
        // The cause's message is copied and may be null.
        return new ProgramException(cause.getMessage(), cause);
    }

    public ProgramException addInfo(String key, Object value) {
        loggeableInformation.addInformation(key, value);
        return this;
    }

    public LoggeableInformation getLoggeableInformation() {
        return loggeableInformation;
    }
}
