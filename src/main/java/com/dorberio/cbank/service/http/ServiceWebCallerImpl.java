/*
 * Runs one HTTP request per call. It casts the spec to ServiceWebSpec, builds a fresh HttpClient,
 * applies proxy settings, points the spec's prepared method at the service name as its path,
 * executes it and returns the body as a String. A non-200 status, an HttpException or any other
 * IOException surfaces as a BusinessException whose text comes from the message service. The HTTP
 * method object belongs to the spec, so repeated calls with the same spec reuse it.
 */
package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.BusinessServiceSpec;
import com.dorberio.cbank.service.ProxyConfiguration;
import com.dorberio.cbank.service.ServiceCallerImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.application.asserts.AssertUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.log4j.Logger;

public class ServiceWebCallerImpl extends ServiceCallerImpl implements ServiceWebCaller {

    private boolean multiThread = false;

    private static Logger logger = Logger.getLogger(ServiceWebCallerImpl.class);

    public ServiceWebCallerImpl() {
        super();
    }

    public String getName() {
        return this.getClass().getName();
    }

    public boolean isMultiThreadedHttpConnection() {
        return multiThread;
    }

    public Object call(BusinessServiceSpec serviceWeb) throws BusinessException {
        try {
            // Throws ClassCastException if the spec passed in is not a ServiceWebSpec.
            ServiceWebSpec service = (ServiceWebSpec) serviceWeb;
            HttpClient client = createHttpClient();
            setProxyPreferences(client);

            HttpMethodBase httpget = service.getWebMethod();
            httpget.setPath(getServicePath(service));
            // The finally block releases the connection on both success and failure; the body has
            // already been read fully into a String before that happens.
            try {
                int status = client.executeMethod(httpget);
                // Any status other than 200 is an error, and its message key is built from the
                // code; for example, 404 looks up "HttpError404".
                if (status != HttpStatus.SC_OK) {
                    throw ExceptionFactory.createBusinessException(
                            this.getMessageService().getMessage("HttpError" + status));
                }
                return getResponse(httpget.getResponseBodyAsStream(), httpget.getResponseCharSet());
            } finally {
                // Release the connection.
                httpget.releaseConnection();
            }
        } catch (HttpException e) {
            // HttpException must be caught before IOException because it is a subclass of it. Each
            // branch logs the cause and attaches it to the BusinessException under its own key.
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    this.getMessageService().getMessage("HttpException")).addInfo("HttpException",
                    e);
        } catch (IOException e) {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException(
                    this.getMessageService().getMessage("IOException")).addInfo("IOException", e);
        }
    }

    /**
     * Bytes are read in 2048-byte chunks and decoded once, as a whole, with the response's charset.
     * An empty body fails the assertion.
     */
    private String getResponse(InputStream input, String charset) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[2048];
        int n;
        while ((n = input.read(b)) != -1) {
            buffer.write(b, 0, n);
        }
        String ret = buffer.toString(charset);
        AssertUtils.assertNotEmpty(ret);
        return ret;
    }

    /**
     * Adds a slash only when the name lacks one: "consulta" becomes "/consulta", and "/consulta"
     * is kept as it is.
     */
    private String getServicePath(ServiceWebSpec service) {
        return service.getName().startsWith("/") ? service.getName() : "/" + service.getName();
    }

    /**
     * A new client, and with the multi-threaded flag a new MultiThreadedHttpConnectionManager, is
     * made on each call, so no connections are pooled across calls.
     */
    private HttpClient createHttpClient() {
        if (isMultiThreadedHttpConnection()) {
            MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
            return new HttpClient(connectionManager);
        } else {
            return new HttpClient();
        }
    }

    /**
     * Acts only when the inherited proxy setting is enabled. It routes requests through the
     * configured proxy host and port, scopes the credentials to that host and port for any realm,
     * and makes HttpClient try Basic authentication before Digest.
     */
    private void setProxyPreferences(HttpClient client) {
        if (isProxyEnabled()) {
            ProxyConfiguration proxy = getProxyConfiguration();
            client.getHostConfiguration().setProxy(proxy.getHost(), proxy.getPort());
            client.getState().setProxyCredentials(
                    new AuthScope(proxy.getHost(), proxy.getPort(), AuthScope.ANY_REALM),
                    new UsernamePasswordCredentials(proxy.getUser(), proxy.getPassword()));
            List authPrefs = new ArrayList(2);
            authPrefs.add("Basic");
            authPrefs.add("Digest");
            client.getParams().setParameter("http.auth.scheme-priority", authPrefs);
        }
    }

}
