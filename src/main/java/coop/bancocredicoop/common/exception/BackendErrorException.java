package coop.bancocredicoop.common.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend (ESB, T24, card processors) answered with an error: the message is its
 * description, the error code its code, and the error list the items it returned with it.
 */
public class BackendErrorException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /** A T24 error code such as "MGR.649": letters, a dot and digits. */
    private static final Pattern T24_CODE = Pattern.compile("[A-Z][A-Z0-9]*\\.[0-9]+");

    private List errorList = new ArrayList();

    public BackendErrorException(String message) {
        super(message);
    }

    public BackendErrorException(String message, String errorCode) {
        super(message, errorCode);
    }

    public BackendErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public List getErrorList() {
        return errorList;
    }

    /**
     * The T24 code of this error: the first code such as "MGR.649" found in the error code, else
     * in the message; with none, the error code (or the message when there is no code), trimmed.
     */
    public String parseT24ErrorCode() {
        return parseT24ErrorCode(getErrorCode(), getMessage());
    }

    /**
     * Package-private so that the warning exception applies the same rules.
     */
    static String parseT24ErrorCode(String errorCode, String message) {
        // The error code is searched before the message, so a code found there wins over one in
        // the message.
        String[] sources = {errorCode, message};
        for (int i = 0; i < sources.length; i++) {
            if (sources[i] != null) {
                Matcher matcher = T24_CODE.matcher(sources[i]);
                // find() lets the code sit inside longer text: "Error MGR.649 en cuenta" gives
                // "MGR.649"; lower case is not matched.
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        }
        // With no code found the raw text is returned, and "" when both texts are null.
        String text = errorCode != null ? errorCode : message;
        return text == null ? "" : text.trim();
    }
}
