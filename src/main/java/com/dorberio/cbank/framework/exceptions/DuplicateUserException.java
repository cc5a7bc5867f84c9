package com.dorberio.cbank.framework.exceptions;

/**
 * Thrown when the user already exists.
 * 
 */
public class DuplicateUserException extends BaseException {

}
