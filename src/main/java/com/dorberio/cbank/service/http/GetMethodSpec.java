/*
 * GET variant of ServiceWebMethodSpec. It creates a GetMethod and puts the parameters in the URL
 * query string, replacing any query already set.
 */
package com.dorberio.cbank.service.http;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class GetMethodSpec extends ServiceWebMethodSpec {

    public GetMethodSpec(String url) {
        super(url);
    }

    public void setWebMethodParameter(HttpMethodBase metodo, NameValuePair[] parameters) {
        metodo.setQueryString(parameters);
    }

    public HttpMethodBase createWebMethod() {
        return new GetMethod();

    }

}
