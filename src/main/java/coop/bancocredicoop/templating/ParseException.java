package coop.bancocredicoop.templating;

/**
 * A text could not be parsed: the position of the error is the error offset.
 */
public class ParseException extends java.text.ParseException {

    private static final long serialVersionUID = 1L;

    /**
     * The offset is read back through getErrorOffset().
     */
    public ParseException(String message, int errorOffset) {
        super(message, errorOffset);
    }
}
