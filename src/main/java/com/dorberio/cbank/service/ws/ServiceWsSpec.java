/*
 * Describes a web service call on top of the generic business service spec: endpoint URL,
 * operation namespace and name, the class expected as result, and a response timeout.
 */
package com.dorberio.cbank.service.ws;

import com.dorberio.cbank.service.BusinessServiceSpec;

/**
 * ServiceWsSpec it is a supertype to Ws Services issues.
 */
public interface ServiceWsSpec extends BusinessServiceSpec{
    
    public void setEndPointURL(String endPointURL);
    
    public String getEndPointURL();
    
    public void setOperationNamespaceURI(String operationNamespaceURI);
    
    public String getOperationNamespaceURI();
    
    public void setOperationName(String operationName);
    
    public String getOperationName();
    
    public void setReturnType(Class returnType);
    
    public Class getReturnType();
    
    public long getTimeout();

    public void setTimeout(long timeout);
    
}
