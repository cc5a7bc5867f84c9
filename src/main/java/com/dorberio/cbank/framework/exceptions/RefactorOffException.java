/*
 * A BaseException subtype that adds no behaviour.
 */
package com.dorberio.cbank.framework.exceptions;

public class RefactorOffException extends BaseException {

    /**
     * Fixed so serialized instances keep matching this class.
     */
    private static final long serialVersionUID = 1L;

}
