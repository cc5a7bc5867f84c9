package com.dorberio.cbank.domain.service.visa;

import com.dorberio.cbank.error.BusinessServiceError;

/**
 * Implementacion de errores de visa.
 */
public class VisaErrorImpl implements BusinessServiceError {

    /**
     * Fields are filled through the setters when the error XML is mapped; only code can be read
     * back.
     */
    private String code;
    private String errorID;
    private String sessionID;

    /**
     * Asigna el valor al codigo.
     * @param newCode codigo a asignar
     */
    public void setCode(String newCode) {
        this.code = newCode;
    }

    /**
     * Asignar el valor al sessionID.
     * @param sessionID sessionID a seteear
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * Asignar el valor al errorID.
     * @param errorID errorID a asignar
     */
    public void setErrorID(String errorID) {
        this.errorID = errorID;
    }

    /**
     * {@inheritDoc}
     */
    public String getCode() {
        return this.code;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // getDescription always throws UnsupportedOperationException, so callers must not ask a
        // VisaErrorImpl for its description.
        throw new UnsupportedOperationException("NotImplementedYet");
    }
}
