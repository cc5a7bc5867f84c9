package coop.bancocredicoop.services.ldap.domain;

import javax.naming.directory.Attributes;

/**
 * A directory entry.
 */
public interface LDAPRecord {

   /** The attribute of that name, or null. */
   LDAPBasicAttribute getAttribute( String name );

   /** All the attributes of the entry. */
   Attributes getAttributes();

   /** The attributes read back on a search; null reads them all. */
   String[] getSearchableAttributes();

   /** Whether the record may be written to the directory. */
   boolean isWritable();
}
