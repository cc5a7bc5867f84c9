/*
 * Fluent builder that collects attributes, a writable flag, a case rule and a record class. build
 * then creates that class through its no-argument constructor and gives it a fresh attribute set.
 * Builders are reusable: every build makes a new record and set, but the attribute objects
 * themselves are shared between the builder and each record built.
 */
package coop.bancocredicoop.services.ldap.domain;

import javax.naming.directory.BasicAttributes;

/**
 * Builds a directory record attribute by attribute.
 */
public class LDAPRecordBuilder {

   private boolean writable;

   private boolean caseInsensitive;

   /**
    * The staging set always ignores case, so withAttribute("cn", a) followed by
    * withAttribute("CN", b) keeps only b, whatever withCaseInsensitive says.
    */
   private final BasicAttributes attributes = new BasicAttributes( true );

   /**
    * Defaults to LDAPBaseRecord; withBaseRecord swaps in a subclass.
    */
   private Class<? extends LDAPBaseRecord> recordClass = LDAPBaseRecord.class;

   private LDAPRecordBuilder()
   {
   }

   public static LDAPRecordBuilder newInstance()
   {
      return new LDAPRecordBuilder();
   }

   /**
    * Sets the flag only; there is no way to clear it once set.
    */
   public LDAPRecordBuilder isWritable()
   {
      this.writable = true;
      return this;
   }

   public LDAPRecordBuilder withCaseInsensitive()
   {
      this.caseInsensitive = true;
      return this;
   }

   public LDAPRecordBuilder withAttribute( String name, Object value )
   {
      attributes.put( new LDAPBasicAttribute( name, value ) );
      return this;
   }

   public LDAPRecordBuilder withAttribute( LDAPBasicAttribute attribute )
   {
      attributes.put( attribute );
      return this;
   }

   public LDAPRecordBuilder withBaseRecord( Class<? extends LDAPBaseRecord> recordClass )
   {
      this.recordClass = recordClass;
      return this;
   }

   public LDAPRecord build()
   {
      LDAPBaseRecord record;
      try
      {
         // recordClass needs an accessible no-argument constructor; any failure becomes an
         // IllegalStateException.
         record = recordClass.newInstance();
      }
      catch (Exception e)
      {
         throw new IllegalStateException( "Cannot create record " + recordClass.getName(), e );
      }
      // The record's set follows withCaseInsensitive. By default it is case-sensitive, so lookups
      // on the record must match the stored id's case, unlike lookups on the builder's set.
      BasicAttributes copy = new BasicAttributes( caseInsensitive );
      for (javax.naming.NamingEnumeration<? extends javax.naming.directory.Attribute> all = attributes.getAll(); all
            .hasMoreElements();)
      {
         copy.put( all.nextElement() );
      }
      record.setAttributes( copy );
      record.setWritable( writable );
      return record;
   }
}
