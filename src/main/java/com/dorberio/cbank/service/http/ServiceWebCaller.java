/*
 * Service caller for HTTP services that also reports whether it uses a multi-threaded connection
 * manager.
 */
package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.ServiceCaller;

public interface ServiceWebCaller extends ServiceCaller {

    boolean isMultiThreadedHttpConnection();

}
