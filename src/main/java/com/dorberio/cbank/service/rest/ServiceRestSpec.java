package com.dorberio.cbank.service.rest;

import com.dorberio.cbank.service.BusinessServiceSpec;

import java.util.Map;

/**
 * ServiceRestSpec it is a supertype to Rest Services issues.
 */
public interface ServiceRestSpec extends BusinessServiceSpec {

    /**
     * These exact uppercase strings are the only method types the handler accepts; anything else
     * is rejected.
     */
    public final static String HTTP_METHOD_TYPE_GET = "GET";

    public final static String HTTP_METHOD_TYPE_POST = "POST";

    // obtener method
    public String getMethodType();

    // setear method
    public void setMethodType(String type);

    // obtener method
    public String getOperationName();

    // setear method
    public void setOperationName(String operation);

    public String getURL();

    public void setURL(String url);

    public String getPath();

    public void setPath(String path);

    /**
     * Expected to combine the base URL and the path, as the implementation does.
     */
    public String getEndpointURL();

    public void addParameter(Object value);

    public void addMapping(String name, Class clazz);

    public Map getMappings();
}
