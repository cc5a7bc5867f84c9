package com.dorberio.cbank.service.rest;

import com.dorberio.cbank.service.ServiceEnabled;

/**
 * This interface indicate the service itself is enabled to call external services
 */
public interface ServiceRestEnabled extends ServiceEnabled {

    /**
     * This method let to set the service caller used to do external rest call.
     * @param serviceCaller
     */
    public void setServiceRestCaller(ServiceRestCaller serviceCaller);
}
