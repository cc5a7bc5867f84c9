/*
 * Adds to the LDAPAttribute constants the name of the standard LDAP attribute that holds a user's
 * password.
 */
package coop.bancocredicoop.services.ldap.banca;

import coop.bancocredicoop.services.ldap.domain.LDAPAttribute;

public interface BancaLDAPAttributes extends LDAPAttribute {
	public final static String USER_PASSWORD = "userPassword";
}
