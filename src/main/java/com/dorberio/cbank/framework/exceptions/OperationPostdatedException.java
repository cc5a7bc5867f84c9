package com.dorberio.cbank.framework.exceptions;

/**
 * The operation exists and is pending (post-dated).
 */
public class OperationPostdatedException extends BusinessException {

}
