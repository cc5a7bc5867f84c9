/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package coop.bancocredicoop.common.exception;

public class OperationException extends Exception {
    public OperationException(String s) {
        super(s);
    }
}
