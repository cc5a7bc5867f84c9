package com.dorberio.cbank.framework.exceptions;

/**
 * The operation has been nulled.
 */
public class NulledOperationException extends BusinessException {

}
