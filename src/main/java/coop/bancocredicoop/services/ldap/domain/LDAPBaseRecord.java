/*
 * In-memory directory entry that holds a JNDI Attributes set and a writable flag. getAttribute
 * returns entries as LDAPBasicAttribute, copying plain JNDI ones on the way out.
 * getSearchableAttributes returns null here, which LDAPRecord defines as read all attributes.
 */
package coop.bancocredicoop.services.ldap.domain;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

/**
 * A directory entry held in memory; directories extend it to name the attributes they read.
 */
public class LDAPBaseRecord implements LDAPRecord {

   /**
    * Starts as an empty set that ignores case in attribute ids; setAttributes replaces it
    * wholesale, along with the new set's own case rule.
    */
   private Attributes attributes = new BasicAttributes( true );

   private boolean writable;

   public LDAPBaseRecord()
   {
   }

   public LDAPBasicAttribute getAttribute( String name )
   {
      Attribute attribute = attributes.get( name );
      if (attribute == null)
      {
         return null;
      }
      // An entry already of this type is returned as is, so changes to it alter the record.
      if (attribute instanceof LDAPBasicAttribute)
      {
         return (LDAPBasicAttribute)attribute;
      }
      try
      {
         // Other attributes are copied into a new object on each call; edits to that copy never
         // reach the stored set.
         return new LDAPBasicAttribute( attribute );
      }
      catch (NamingException e)
      {
         throw new IllegalStateException( "Cannot read attribute " + name, e );
      }
   }

   public Attributes getAttributes()
   {
      return attributes;
   }

   public void setAttributes( Attributes attributes )
   {
      this.attributes = attributes;
   }

   public String[] getSearchableAttributes()
   {
      return null;
   }

   public boolean isWritable()
   {
      return writable;
   }

   public void setWritable( boolean writable )
   {
      this.writable = writable;
   }
}
