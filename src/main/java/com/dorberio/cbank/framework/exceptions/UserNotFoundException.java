package com.dorberio.cbank.framework.exceptions;

/**
 * <p>
 * Exception thrown when the operator is not found in the database.
 * </p>
 * @see BaseException
 */
public class UserNotFoundException extends BaseException {

}
