package com.dorberio.cbank.service.cotizador.configuration;

/**
 * Holds the host and the context path of the insurance quoter service, set through the setters.
 */
public class CotizadorDataInitialContext {

    /**
     * Both stay null until set; nothing here joins or checks them.
     */
    private String host;
    private String context;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
