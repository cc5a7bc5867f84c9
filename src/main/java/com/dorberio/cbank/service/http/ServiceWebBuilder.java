/*
 * Fluent builder for a ServiceWebSpecImpl. The with methods set the name, host, port, protocol and
 * parameters on one spec object, and build validates it and attaches a GET or POST method spec
 * whose URL comes from protocol, host and port. GET is the default, and the last call to
 * withGetWebMethod or withPostWebMethod wins. build returns the same object the builder keeps, so
 * later with calls change a spec that was already built.
 */
package com.dorberio.cbank.service.http;

import coop.bancocredicoop.common.util.application.asserts.AssertUtils;

public class ServiceWebBuilder {

    private ServiceWebSpecImpl servicioWeb;

    private boolean hasPostMethod;

    private ServiceWebBuilder(String nombre) {
        this.servicioWeb = new ServiceWebSpecImpl(nombre);
        this.hasPostMethod = false;
    }

    public static ServiceWebBuilder newInstance(String nombre) {
        return new ServiceWebBuilder(nombre);
    }

    public ServiceWebBuilder withPort(int port) {
        this.servicioWeb.setPort(port);
        return this;
    }

    public ServiceWebBuilder withProtocol(String protocol) {
        this.servicioWeb.setProtocol(protocol);
        return this;
    }

    public ServiceWebBuilder withPostWebMethod() {
        this.hasPostMethod = true;
        return this;
    }

    public ServiceWebBuilder withGetWebMethod() {
        this.hasPostMethod = false;
        return this;
    }

    public ServiceWebBuilder withServiceName(String nombre) {
        this.servicioWeb.setName(nombre);
        return this;
    }

    public ServiceWebBuilder withParameter(String parameterName, Object parameterValue) {
        this.servicioWeb.addParameter(parameterName, parameterValue);
        return this;
    }

    public ServiceWebBuilder withHost(String host) {
        this.servicioWeb.setHost(host);
        return this;
    }

    /**
     * Name, host and protocol must be non-empty. The URL is fixed at this point, so host, port or
     * protocol changes made after build do not reach the method spec.
     */
    public ServiceWebSpec build() {
        AssertUtils.assertNotNull("noSePudoInstanciarElServicioWebBean", this.servicioWeb);
        AssertUtils.assertNotEmpty(this.servicioWeb.getName(), "elServicioNoTieneNombre"); //$NON-NLS-1$
        AssertUtils.assertNotEmpty(this.servicioWeb.getHost(), "elServicioNoTieneHost"); //$NON-NLS-1$
        AssertUtils.assertNotEmpty(this.servicioWeb.getProtocol(),
                "elServicioNoTieneUnProtocoloComunicacion"); //$NON-NLS-1$

        this.servicioWeb.setWebMethodSpec(getServiceMethod());

        return this.servicioWeb;

    }

    private ServiceWebMethodSpec getServiceMethod() {
        String url = getServiceURL();

        ServiceWebMethodSpec metodo = null;
        if (hasPostMethod) {
            metodo = new PostMethodSpec(url);
        } else {
            metodo = new GetMethodSpec(url);
        }
        return metodo;
    }

    private String getServiceURL() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.servicioWeb.getProtocol()).append("://").append(
                this.servicioWeb.getHost());
        if (this.servicioWeb.getPort() != -1) {
            buffer.append(":").append(this.servicioWeb.getPort());
        }
        buffer.append("/");
        return buffer.toString();
    }
}
