package com.dorberio.cbank.framework.exceptions;

/**
 * Thrown at the minute when the session is invalidated and the user trying
 * to interact with the banking system
 * 
 */
public class LogoutException extends BusinessException {

}
