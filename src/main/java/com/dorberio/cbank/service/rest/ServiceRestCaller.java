package com.dorberio.cbank.service.rest;

import com.dorberio.cbank.service.ServiceCaller;

/**
 * This interface define the Services caller 
 */
public interface ServiceRestCaller extends ServiceCaller {
    
}
