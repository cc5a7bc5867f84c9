package coop.bancocredicoop.services.ldap.domain;

/**
 * A value read from the directory.
 */
public interface Valuable {

   /** The value as the directory returned it (a String, or a byte[] for binary attributes). */
   Object getReal();
}
