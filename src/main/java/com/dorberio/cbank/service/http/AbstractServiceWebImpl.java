/*
 * Base for services reached over HTTP. call hands the ServiceWebSpec to the injected
 * ServiceWebCaller, so setServiceWebCaller must run before the first call.
 */
package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;

public abstract class AbstractServiceWebImpl extends ServiceEnabledImpl implements ServiceWebEnabled {

    private ServiceWebCaller serviceWebCaller;

    public void setServiceWebCaller(ServiceWebCaller serviceWebCaller) {
        this.serviceWebCaller = serviceWebCaller;
    }

    public Object call(ServiceWebSpec service) throws BusinessException {
        return serviceWebCaller.call(service);
    }
}
