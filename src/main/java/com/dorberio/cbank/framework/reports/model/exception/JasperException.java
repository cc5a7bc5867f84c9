package com.dorberio.cbank.framework.reports.model.exception;

/**
 * Keeps its own cause field, so getCause() returns only what was passed to a constructor.
 */
public class JasperException extends Exception
{
    private Throwable cause;

    public JasperException()
    {
        super();
    }

    /**
     * @return Causa del error
     */
    public Throwable getCause()
    {
        // Returns null for the no-argument and message-only constructors.
        return cause;
    }

    /**
     * @param message Mensaje de error.
     */
    public JasperException(String message)
    {
        super(message);
    }

    /**
     * @param message Mensaje de error
     * @param cause Causa del error.
     */
    public JasperException(String message, Throwable cause)
    {
        super(message);
        this.cause = cause;
    }

    /**
     * @param cause Causa del error.
     */
    public JasperException(Throwable cause)
    {
        // The cause must not be null, because its message is read for this exception's message.
        super(cause.getMessage());
        this.cause = cause;
    }
}
