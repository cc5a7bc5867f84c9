/*
 * Carries a checked failure of a service call, with two code fields, keyed details and a list of
 * error nodes. The (message, errorCode) constructor sets both code fields to the same value; the
 * setters then change each on its own, so they can differ. The details and the node list start
 * empty with each instance and are handed out live for callers to fill in place.
 */
package coop.bancocredicoop.common.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Checked failure of a service call, with an optional error code and keyed details.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final LoggeableInformation loggeableInformation = new LoggeableInformation();
    /**
     * Raw list; getErrorNodes returns it itself, so additions go straight into this exception.
     */
    private final List errorNodes = new ArrayList();
    /**
     * Null unless set by the two-argument constructor or its setter.
     */
    private String errorCode;
    private String code;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.code = errorCode;
    }

    /**
     * Returns this so calls chain; a repeated key replaces the earlier value but keeps its first
     * position.
     */
    public ServiceException addInfo(String key, Object value) {
        loggeableInformation.addInformation(key, value);
        return this;
    }

    public LoggeableInformation getLoggeableInformation() {
        return loggeableInformation;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Only errorCode changes; code keeps its earlier value.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The {@link ErrorNode}s that the failed service reported, in order. */
    public List getErrorNodes() {
        return errorNodes;
    }
}
