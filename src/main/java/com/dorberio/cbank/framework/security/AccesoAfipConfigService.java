package com.dorberio.cbank.framework.security;

/**
 * Settings of the AFIP access web service: the qualified name of its service and the user it is
 * called with. Filled by the service provider's configuration.
 */
public class AccesoAfipConfigService {

    /**
     * The namespace URI and the local part together make the service's qualified name. Each is
     * null until configured.
     */
    private String qnameNamespaceURI;
    private String qnameLocalPart;
    /**
     * Only the user name is held here; no password.
     */
    private String username;

    public String getQnameNamespaceURI() {
        return qnameNamespaceURI;
    }

    public void setQnameNamespaceURI(String qnameNamespaceURI) {
        this.qnameNamespaceURI = qnameNamespaceURI;
    }

    public String getQnameLocalPart() {
        return qnameLocalPart;
    }

    public void setQnameLocalPart(String qnameLocalPart) {
        this.qnameLocalPart = qnameLocalPart;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
