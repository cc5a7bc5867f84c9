package com.dorberio.cbank.framework.exceptions;

/**
 *  Thrown when the LDAP settings have not been applied.
 * 
 */
public class LdapSettingsException extends Exception {

}
