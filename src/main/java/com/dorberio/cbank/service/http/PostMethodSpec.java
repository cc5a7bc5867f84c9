/*
 * POST variant of ServiceWebMethodSpec. It creates a PostMethod and sends the parameters as the
 * form-encoded request body.
 */
package com.dorberio.cbank.service.http;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class PostMethodSpec extends ServiceWebMethodSpec {

    public PostMethodSpec(String url) {
        super(url);
    }

    public HttpMethodBase createWebMethod() {
        return new PostMethod();
    }

    /**
     * The cast holds for the method this spec created, since createWebMethod here always returns a
     * PostMethod.
     */
    public void setWebMethodParameter(HttpMethodBase metodo, NameValuePair[] parameters) {
        ((PostMethod) metodo).setRequestBody(parameters);
    }

}
