package com.dorberio.cbank.framework.exceptions;

import java.util.List;

/**
 * Holds either one missing token or a list of them, never both from one constructor; the line
 * number is null when no line was given.
 */
public class ParserMissingTokenException extends BusinessException {

    private String tokenMissed = null;

    private Integer lineNumber = null;

    /**
     * Set only by the list constructor; null otherwise.
     */
    private List tokenMissedList = null;

    /**
     * Constructs a ParserMissingTokenException with no detail message.
     */
    public ParserMissingTokenException() {
        super();
    }

    /**
     * Constructs a ParserMissingTokenException with no detail message.
     * 
     * @param cause
     *            the cause.
     */
    public ParserMissingTokenException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a ParserMissingTokenException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param messageArgs
     *            the arguments for the detail message.
     * @param cause
     *            the cause.
     */
    public ParserMissingTokenException(String messageKey,
            Object [] messageArgs, Throwable cause) {
        super(messageKey, messageArgs, cause);
    }

    public ParserMissingTokenException(String messageKey,
            Object [] messageArgs, int lineNumber, String tokenMissed,
            Throwable cause) {
        super(messageKey, messageArgs, cause);
        // Boxed so getLineNumber can return null to mean no line was recorded.
        this.lineNumber = new Integer(lineNumber);
        // tokenMissedList stays null when a single token is recorded.
        this.tokenMissed = tokenMissed;
    }

    /**
     * Constructs a ParserMissingTokenException with a detail message.
     * 
     * @param messageKey
     *            the key of the detail message for the exception.
     * @param cause
     *            the cause.
     */
    public ParserMissingTokenException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }

    public ParserMissingTokenException(String messageKey, int lineNumber,
            String tokenMissed, Throwable cause) {
        super(messageKey, cause);
        // Same boxing as the array-argument form; no message arguments are set here.
        this.lineNumber = new Integer(lineNumber);
        this.tokenMissed = tokenMissed;
    }

    public ParserMissingTokenException(String messageKey, int lineNumber,
            List tokenMissedList, Throwable cause) {
        super(messageKey, cause);
        // When the list is set, tokenMissed stays null, so callers must check both getters.
        this.lineNumber = new Integer(lineNumber);
        this.tokenMissedList = tokenMissedList;
    }

    /**
     * @return Returns the tokenMissed.
     */
    public String getTokenMissed() {
        return tokenMissed;
    }

    /**
     * @return Returns the lineNumber.
     */
    public Integer getLineNumber() {
        // Null unless a constructor taking a line number was used.
        return lineNumber;
    }

    /**
     * @return Returns the tokenMissedList.
     */
    public List getTokenMissedList() {
        // The list is stored as passed, not copied.
        return tokenMissedList;
    }
}
