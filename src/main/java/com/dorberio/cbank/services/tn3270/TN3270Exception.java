/*
 * Checked exception carrying either a text message or a ServiceException as its cause.
 */
package com.dorberio.cbank.services.tn3270;

import coop.bancocredicoop.common.exception.ServiceException;

public class TN3270Exception extends Exception {

    public TN3270Exception(String message) {
        super(message);
    }

    public TN3270Exception(ServiceException e) {
        super(e);
    }

}
