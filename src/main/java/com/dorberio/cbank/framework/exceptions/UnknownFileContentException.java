package com.dorberio.cbank.framework.exceptions;

/**
 * Exception to be thrown when receiving an error file and its content was not
 * identified.
 */
public class UnknownFileContentException extends BusinessException {

    /**
     * The default constructor.
     * 
     * @param bundleKey
     *            Key to access the bundle to see the failure message.
     */
    public UnknownFileContentException(final String bundleKey) {
        // Only a message key is set, so no cause or message arguments are carried.
        this.setMessageKey(bundleKey);
    }
}
