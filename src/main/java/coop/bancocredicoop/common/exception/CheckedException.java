package coop.bancocredicoop.common.exception;

/**
 * Checked business error that the caller is expected to handle; the message is the error key and
 * the business code is the native code of the system that answered.
 */
public class CheckedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setBusinessCode is called; the setter returns this so it chains in a throw.
     */
    private String businessCode;

    public CheckedException(String message) {
        super(message);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public CheckedException setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        return this;
    }
}
