package com.dorberio.cbank.service.rest;

import com.dorberio.cbank.service.BusinessServiceSpec;
import com.dorberio.cbank.service.ServiceCallerImpl;
import com.dorberio.cbank.service.rest.handler.BancaRestInvocationHandler;

import coop.bancocredicoop.common.exception.BusinessException;

/**
 * ServiceRestCallerImpl is the implementation of the ServiceRestCaller. It is in charge of execute the rest call to
 * other services
 */
public class ServiceRestCallerImpl extends ServiceCallerImpl
    implements ServiceRestCaller {

    public Object call(BusinessServiceSpec service) throws BusinessException {
        // A fresh handler is built per call, so each call gets its own XStream instance and alias
        // set.
        BancaRestInvocationHandler handler = new BancaRestInvocationHandler();
        // The cast fails with ClassCastException for any spec that is not a ServiceRestSpec.
        return handler.invoke((ServiceRestSpec) service);
    }

    public String getName() {
        return this.getClass().getName();
    }
}
