package com.dorberio.cbank.service.pas.configuration;

/**
 * Holds the endpoint and operation namespace for calls; both stay null until the setters are
 * called.
 */
public class PASInitialContext {

    private String endPointURL;
    private String operationNamespaceURI;

    /**
     * @return Returns the endPointURL.
     */
    public String getEndPointURL() {
        return this.endPointURL;
    }

    /**
     * @param endPointURL The endPointURL to set.
     */
    public void setEndPointURL(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    /**
     * @return Returns the operationNamespaceURI.
     */
    public String getOperationNamespaceURI() {
        return this.operationNamespaceURI;
    }

    /**
     * @param operationNamespaceURI The operationNamespaceURI to set.
     */
    public void setOperationNamespaceURI(String operationNamespaceURI) {
        this.operationNamespaceURI = operationNamespaceURI;
    }

}
