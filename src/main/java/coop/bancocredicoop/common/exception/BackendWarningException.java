package coop.bancocredicoop.common.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend (ESB, T24, card processors) answered with an warning: the message is its
 * description, the error code its code, and the error list the items it returned with it.
 */
public class BackendWarningException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * Returned live by getErrorList, so callers add the backend's items to this list directly.
     */
    private List errorList = new ArrayList();

    public BackendWarningException(String message, String errorCode) {
        super(message, errorCode);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public List getErrorList() {
        return errorList;
    }

    /**
     * The T24 code of this warning: the first code such as "MGR.649" found in the error code, else
     * in the message; with none, the error code (or the message when there is no code), trimmed.
     */
    public String parseT24ErrorCode() {
        // The same search as for errors: the error code first, then the message.
        return BackendErrorException.parseT24ErrorCode(getErrorCode(), getMessage());
    }
}
