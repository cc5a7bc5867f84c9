/*
 * Plain holder for an endpoint URL and an operation namespace URI, set and read through bean
 * accessors; no value is checked or defaulted here.
 */
package com.dorberio.cbank.service.buzonelec.configuration;

public class BuzonElecDataInitialContext {
    private String endPointURL;
    private String operationNamespaceURI;

    public String getEndPointURL() {
        return endPointURL;
    }

    public void setEndPointURL(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    public String getOperationNamespaceURI() {
        return operationNamespaceURI;
    }

    public void setOperationNamespaceURI(String operationNamespaceURI) {
        this.operationNamespaceURI = operationNamespaceURI;
    }

}
