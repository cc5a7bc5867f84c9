package coop.bancocredicoop.services.ldap.domain;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

/**
 * A directory attribute with one or more values.
 */
public class LDAPBasicAttribute extends BasicAttribute {

   private static final long serialVersionUID = 1L;

   /**
    * With ordered, the values keep their insertion order and duplicates are allowed.
    */
   public LDAPBasicAttribute( String id, boolean ordered )
   {
      super( id, ordered );
   }

   public LDAPBasicAttribute( String id, Object value )
   {
      super( id, value );
   }

   /** Copies the values of a JNDI attribute. */
   public LDAPBasicAttribute( Attribute attribute ) throws NamingException
   {
      super( attribute.getID(), attribute.isOrdered() );
      for (int i = 0; i < attribute.size(); i++)
      {
         add( attribute.get( i ) );
      }
   }

   /** The first value, or a value holding null when the attribute has none. */
   public Valuable getValue()
   {
      // values is the list held by BasicAttribute. The first value is taken now, so later changes
      // to the attribute do not alter the returned Valuable.
      final Object real = size() > 0 ? values.get( 0 ) : null;
      return new Valuable()
      {
         public Object getReal()
         {
            return real;
         }
      };
   }
}
