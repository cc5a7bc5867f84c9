/*
 * Base for GET and POST method specs. The constructor creates one HttpMethodBase through the
 * subclass's createWebMethod and sets the URL as its URI, and every later getWebMethod call
 * returns that same object, with parameters applied by the subclass.
 */
package com.dorberio.cbank.service.http;

import coop.bancocredicoop.common.exception.ExceptionFactory;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.log4j.LogManager;

public abstract class ServiceWebMethodSpec {

    private HttpMethodBase metodo;

    private String urlMethodInvocation;

    /**
     * createWebMethod runs from this constructor, before any subclass fields are set, so overrides
     * must not rely on them. The URL is parsed as already escaped, and a malformed one becomes a
     * ProgramException with the key BadUrlSetting.
     */
    public ServiceWebMethodSpec(String url) {
        urlMethodInvocation = url;
        metodo = createWebMethod();
        try {
            metodo.setURI(new URI(url, true));
        } catch (Exception e) {
            LogManager.getLogger(ServiceWebMethodSpec.class).error(e);
            throw ExceptionFactory.createProgramException("BadUrlSetting").addInfo("class: ",
                    "ServiceWebMethodSpec(url)").addInfo("url: ", url);
        }
    }

    /**
     * Changes only the stored string; the HTTP method keeps the URI set in the constructor.
     */
    public void setUrlMethodInvocation(String urlMethodInvocation) {
        this.urlMethodInvocation = urlMethodInvocation;
    }

    protected String getUrlMethodInvocation() {
        return urlMethodInvocation;
    }

    public HttpMethodBase getWebMethod() {
        return metodo;
    }

    public HttpMethodBase getWebMethod(NameValuePair[] parametros) {
        setWebMethodParameter(getWebMethod(), parametros);
        return metodo;
    }

    public abstract void setWebMethodParameter(HttpMethodBase metodo, NameValuePair[] parameters);

    public abstract HttpMethodBase createWebMethod();

}
