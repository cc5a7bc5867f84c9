package com.dorberio.cbank.framework.exceptions;

/**
 * Thrown when the user is blocked.
 * 
 */
public class BlockedUserException extends BaseException {

}
