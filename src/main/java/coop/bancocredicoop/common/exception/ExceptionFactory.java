/*
 * Builds the exceptions of this package from a message, a cause or an error code and returns them
 * without throwing. Each method only calls the matching constructor and hands back a new instance
 * for the caller to throw, so call sites never construct these types themselves.
 */
package coop.bancocredicoop.common.exception;

/**
 * Creates the exceptions of this library; callers throw what it returns.
 */
public final class ExceptionFactory {

    /**
     * Private so the class is never instantiated; all methods are static.
     */
    private ExceptionFactory() {
    }

    public static BusinessException createBusinessException(String message) {
        return new BusinessException(message);
    }

    public static BusinessException createBusinessException(String message, Throwable cause) {
        return new BusinessException(message, cause);
    }

    public static ServiceException createServiceException(String message) {
        return new ServiceException(message);
    }

    public static ServiceException createServiceException(String message, Throwable cause) {
        return new ServiceException(message, cause);
    }

    /**
     * The code goes into both errorCode and code of the new ServiceException.
     */
    public static ServiceException createServiceException(String message, String errorCode) {
        return new ServiceException(message, errorCode);
    }

    public static ProgramException createProgramException(String message) {
        return new ProgramException(message);
    }

    public static ProgramException createProgramException(String message, Throwable cause) {
        return new ProgramException(message, cause);
    }

    /** A setting that cannot be read or applied: a fault of the installation, so unchecked. */
    public static ProgramException createConfigurationException(Throwable cause) {
        // With no message given, Throwable's constructor sets the message to cause.toString(),
        // e.g. the cause's class name followed by its message.
        return new ProgramException(cause);
    }

    public static CheckedException createCheckedException(String message) {
        return new CheckedException(message);
    }

    public static OperationException createOperationException(String message) {
        return new OperationException(message);
    }

    public static BackendErrorException createBackendErrorException(String message) {
        return new BackendErrorException(message);
    }

    /**
     * The error code is searched first by parseT24ErrorCode, before the message.
     */
    public static BackendErrorException createBackendErrorException(String message, String errorCode) {
        return new BackendErrorException(message, errorCode);
    }

    public static BackendErrorException createBackendErrorException(String message, Throwable cause) {
        return new BackendErrorException(message, cause);
    }

    public static CommunicationReceiveException createCommunicationReceiveException(String message) {
        return new CommunicationReceiveException(message);
    }
}
