package com.dorberio.cbank.service.ws;

import com.dorberio.cbank.service.ServiceCaller;

/**
 * This interface define the Services caller 
 */
public interface ServiceWsCaller extends ServiceCaller {
    
}
