/*
 * Service that can receive the ServiceWebCaller it uses for HTTP calls.
 */
package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.ServiceEnabled;

public interface ServiceWebEnabled extends ServiceEnabled {

    void setServiceWebCaller(ServiceWebCaller serviceWebCaller);

}
