/*
 * Stores the settings of one web service call and derives name, host, port and protocol by parsing
 * the endpoint URL again on every call, so they follow the latest setEndPointURL. A malformed
 * endpoint is logged and yields an empty string, or -1 for the port. Parameters are kept as values
 * in the order they were added.
 */
package com.dorberio.cbank.service.ws;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ServiceWsSpecImpl is an implementation of the ServiceWsSpec with setting and getting information
 */
public class ServiceWsSpecImpl extends ServiceEnabledImpl
    implements ServiceWsSpec {
    
    private static Logger logger = Logger.getLogger(ServiceWsSpecImpl.class);

    //end point url
    String endPointURL;

    //namespaceURI
    String operationNamespaceURI;

    //the return type
    Class returnType;

    //the operation name
    String operationName;


    /**
     * The fields have package access, so other classes in this package can read or replace them
     * directly without the setters.
     */
    List parameters = CollectionFactory.createList();

    //response timeout
    long timeout;

    /**
     * (non-Javadoc)
     * @see com.dorberio.cbank.service.ServiceEnabled#getName()
     */
    public String getName() {
        try {
            URL url = new URL(this.endPointURL);
            String path = url.getPath();
            String[] partes = path.split("/");
            return partes.length == 0 ? "" : partes[partes.length - 1];
        } catch (MalformedURLException e) {
            logger.error("", e);
            return "";
        }
    }



    /**
     * (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#setEndPointURL(java.lang.String)
     */
    public void setEndPointURL(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    /**
     * (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#getEndPointURL()
     */
    public String getEndPointURL() {
        return endPointURL;
    }

    /**
     * (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#setOperationNamespaceURI(java.lang.String)
     */
    public void setOperationNamespaceURI(String operationNamespaceURI) {
        this.operationNamespaceURI = operationNamespaceURI;
    }

    /**
     * (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#getOperationNamespaceURI()
     */
    public String getOperationNamespaceURI() {
        return operationNamespaceURI;
    }

    public int getPort() {
        try {
            URL url = new URL(this.endPointURL);
            return url.getPort();
        } catch (MalformedURLException e) {
            logger.error("", e);
            return -1;
        }
    }

    public String getProtocol() {
        try {
            URL url = new URL(this.endPointURL);
            return url.getProtocol();
        } catch (MalformedURLException e) {
            logger.error("", e);
            return "";
        }
    }

    public String getHost() {
        try {
            URL url = new URL(this.endPointURL);
            return url.getHost();
        } catch (MalformedURLException e) {
            logger.error("", e);
            return "";
        }
    }

    public Collection getParameters() {
        return parameters;
    }

    public void addParameter(String name, Object value) {
        // The name is not kept; only the value is appended, so callers rely on position.
        parameters.add(value);
    }
        
    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#setOperationName(java.lang.String)
     */
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#getOperationName()
     */
    public String getOperationName() {
        return this.operationName;
    }

    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#setReturnType(java.lang.Class)
     */
    public void setReturnType(Class returnType) {
        this.returnType = returnType;
    }

    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.ws.ServiceWsSpec#getReturnType()
     */
    public Class getReturnType() {
        return this.returnType;
    }

    /**
     * @return Returns the timeout.
     */
    public long getTimeout() {
      return timeout;
    }
  
    /**
     * @param timeout The timeout to set.
     */
    public void setTimeout(long timeout) {
      // Stored as given; no unit or range is enforced here.
      this.timeout = timeout;
    }
}
