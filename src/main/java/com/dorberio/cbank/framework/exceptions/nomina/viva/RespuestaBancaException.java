package com.dorberio.cbank.framework.exceptions.nomina.viva;

/**
 * Checked exception with an optional cause, which is kept for chained stack traces.
 */
public class RespuestaBancaException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new RespuestaBancaException object.
     */
    public RespuestaBancaException(String mensaje) {
        super(mensaje);
    }

    /**
     * Creates a new RespuestaBancaException object.
     */
    public RespuestaBancaException(String mensaje, Exception exception) {
        super(mensaje, exception);
    }

}
