package com.dorberio.cbank.framework.exceptions;

/**
 * Quotation exception.
 */
public class QuotationException extends BusinessException {

    private String message;

    /**
     * Constructor.
     * 
     * @param msgKey Message Key
     */
    public QuotationException(String msgKey) {
        // The key itself is stored and returned as the message; it is never looked up.
        this.message = msgKey;
    }

    /**
     * Return exception message
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // Returns the raw key given at construction, not formatted text.
        return message;
    }
}
