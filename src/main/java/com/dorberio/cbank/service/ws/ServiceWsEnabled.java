package com.dorberio.cbank.service.ws;

import com.dorberio.cbank.service.ServiceEnabled;

/**
 * This interface indicate the service itself is enabled to call external services
 */
public interface ServiceWsEnabled extends ServiceEnabled {

    /**
     * This method let to set the service caller used to do external ws call.
     * @param serviceCaller
     */
    public void setServiceWsCaller(ServiceWsCaller serviceCaller);
}
