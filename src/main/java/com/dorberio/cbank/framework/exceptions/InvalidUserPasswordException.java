package com.dorberio.cbank.framework.exceptions;

/**
 *  Thrown when the username or password doesn't match.
 * 
 */
public class InvalidUserPasswordException extends BaseException {

}
