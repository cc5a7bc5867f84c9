package coop.bancocredicoop.services.ldap.domain;

import javax.naming.directory.BasicAttributes;

/**
 * A set of directory attributes, for instance the new values of an update.
 */
public class LDAPBasicAttributes extends BasicAttributes {

   private static final long serialVersionUID = 1L;

   /**
    * With ignoreCase, attribute ids match regardless of their case.
    */
   public LDAPBasicAttributes( boolean ignoreCase )
   {
      super( ignoreCase );
   }
}
