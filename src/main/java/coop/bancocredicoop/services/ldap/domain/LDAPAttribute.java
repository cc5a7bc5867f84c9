package coop.bancocredicoop.services.ldap.domain;

/**
 * Names of the attributes of a directory record; directories extend it with their constants.
 */
public interface LDAPAttribute {
}
