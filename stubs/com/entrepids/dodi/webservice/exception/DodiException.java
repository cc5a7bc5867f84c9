// Stand-in for the entrepids DODI (deferred documents) web-service fault (not served).
package com.entrepids.dodi.webservice.exception;

public class DodiException extends Exception {

    public DodiException(String message) {
        super(message);
    }
}
