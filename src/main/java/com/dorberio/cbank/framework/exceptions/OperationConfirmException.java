package com.dorberio.cbank.framework.exceptions;

/**
 * The operation has been created but not yet confirmed.
 */
public class OperationConfirmException extends BusinessException {

}
