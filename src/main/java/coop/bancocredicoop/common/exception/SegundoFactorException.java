package coop.bancocredicoop.common.exception;

/**
 * Error answered by the second-factor (token / identity validation) service: its own code and the
 * code of the identity validator (VU).
 */
public class SegundoFactorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Both codes are fixed at construction; either is null if the caller passes none.
     */
    private final String codigoError;
    private final String codigoErrorVU;

    public SegundoFactorException(String message, String codigoError, String codigoErrorVU) {
        super(message);
        this.codigoError = codigoError;
        this.codigoErrorVU = codigoErrorVU;
    }

    public String getCodigoError() {
        return codigoError;
    }

    public String getCodigoErrorVU() {
        return codigoErrorVU;
    }
}
