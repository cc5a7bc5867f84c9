package coop.bancocredicoop.common.exception;

/**
 * A batch run could not be carried out.
 */
public class BatchExecutionException extends Exception {

    /**
     * Only the default constructor exists, so it is built with no message and no cause.
     */
    private static final long serialVersionUID = 1L;
}
