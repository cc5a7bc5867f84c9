package coop.bancocredicoop.common.exception;

/**
 * Checked failure of a business rule. The message is usually a message key; addInfo gathers
 * details, e.g. one entry per failed operation in a batch.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    private final LoggeableInformation loggeableInformation = new LoggeableInformation();

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessException addInfo(String key, Object value) {
        loggeableInformation.addInformation(key, value);
        // Returns this so details chain inside a throw: throw e.addInfo("a", 1).
        return this;
    }

    /** This exception wrapped in an unchecked one, for code that cannot declare it. */
    public RuntimeException asRuntimeException() {
        // The wrapper keeps this exception as cause and takes its message; the details stay here,
        // not on the wrapper.
        return new ProgramException(getMessage(), this);
    }

    public LoggeableInformation getLoggeableInformation() {
        return loggeableInformation;
    }
}
