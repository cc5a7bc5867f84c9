package com.dorberio.cbank.framework.exceptions;

/**
 * <p>
 * Exception thrown when the operator's profile is not found in the database.
 * </p>
 * @see BaseException
 */
public class ProfileNotFoundException extends BaseException {

}
