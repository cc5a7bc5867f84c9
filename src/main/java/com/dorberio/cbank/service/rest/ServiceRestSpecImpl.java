/*
 * Holds the description of one REST call: base URL and path, HTTP method type, operation name, an
 * ordered list of parameter values and a map of XML element names to classes.
 * BancaRestInvocationHandler reads these to build the request and to register aliases before
 * parsing the reply. getName and getEndpointURL are derived from the URL and path fields on every
 * call, so they follow the latest setters.
 */
package com.dorberio.cbank.service.rest;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ServiceRestSpecImpl is an implementation of the ServiceRestSpec with setting and getting information
 */
public class ServiceRestSpecImpl extends ServiceEnabledImpl
    implements ServiceRestSpec {

    private static Logger logger =
        Logger.getLogger(ServiceRestSpecImpl.class);

    private Collection parameters = new ArrayList();

    private String url;

    private String path;

    private String methodType;

    private String operationName;

    private Map mappings = new HashMap();

    /**
     * Each name becomes an XStream alias for its class when the handler parses the reply; putting
     * an existing name again replaces its class.
     */
    public void addMapping(String name, Class clazz) {
        mappings.put(name, clazz);
    }

    public Map getMappings() {
        return mappings;
    }

    public void setMappings(Map mappings) {
        this.mappings = mappings;
    }


    public void addParameter(Object value) {
        parameters.add(value);
    }

    /**
     * Only the value is stored, appended after earlier ones, so parameters are positional.
     */
    public void addParameter(String name, Object value) {
        parameters.add(value);
    }

    public String getHost() {
        return null;
    }

    public Collection getParameters() {
        return parameters;
    }

    public void setParameters(Collection parameters) {
        this.parameters = parameters;
    }

    public int getPort() {
        return 0;
    }

    public String getProtocol() {
        return null;
    }

    public String getName() {
        try {
            URL url = new URL(getEndpointURL());
            String path = url.getPath();
            String[] partes = path.split("/");
            return partes[partes.length - 1];
        } catch (MalformedURLException e) {
            logger.error("", e);
            return "";
        }
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String type) {
        this.methodType = type;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operation) {
        this.operationName = operation;
    }

    public String getEndpointURL() {
        return getURL() + "/" + getPath();
    }

    public String getURL() {
        return this.url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
