// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class WarningMessage implements Serializable {

    private String icCritical;
    private String[] paramNames;
    private String[] paramValues;
    private String cdError;
    private String dsError;

    public String getIcCritical() {
        return icCritical;
    }

    public void setIcCritical(String icCritical) {
        this.icCritical = icCritical;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames;
    }

    public String[] getParamValues() {
        return paramValues;
    }

    public void setParamValues(String[] paramValues) {
        this.paramValues = paramValues;
    }

    public String getCdError() {
        return cdError;
    }

    public void setCdError(String cdError) {
        this.cdError = cdError;
    }

    public String getDsError() {
        return dsError;
    }

    public void setDsError(String dsError) {
        this.dsError = dsError;
    }
}
