package com.dorberio.cbank.framework.exceptions;

/**
 * This has no key, so its message is always the generic fallback.
 */
public class CompensationDateException extends BusinessException {

}
