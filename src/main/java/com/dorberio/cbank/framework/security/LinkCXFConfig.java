/*
 * Holds a timeout and an auto-redirect flag, where a timeout of -1 marks that no timeout was
 * configured.
 */
package com.dorberio.cbank.framework.security;

public class LinkCXFConfig {

    public static final Integer DEFAULT_TIME_OUT = -1;

    private Integer timeout = DEFAULT_TIME_OUT;
    private Boolean autoRedirect = Boolean.FALSE;

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Boolean getAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(Boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * Compares by value, so a timeout set to -1 counts as the default, while null or any other
     * number gives false.
     */
    public Boolean isDefaultTimeout() {
        return DEFAULT_TIME_OUT.equals(timeout);
    }
}
