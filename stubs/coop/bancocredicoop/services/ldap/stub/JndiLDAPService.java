// Stand-in for the bank's LDAP service library (not served): a plain JNDI implementation of
// LDAPService over the directory named in the "ldap" settings (LDAPSettings: PROVIDER_URL,
// PRINCIPAL, SECURITY_CREDENTIALS, CredicoopBranch). Any LDAP v3 server does, for instance the
// UnboundID in-memory directory server (com.unboundid:unboundid-ldapsdk) started on this machine
// with base entry CredicoopBranch. It is registered in ServiceProvider as "BancaLDAPService";
// records are read back as BancaLDAPRecord.
package coop.bancocredicoop.services.ldap.stub;

import com.dorberio.cbank.framework.security.LDAPSettings;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.services.ldap.LDAPService;
import coop.bancocredicoop.services.ldap.banca.BancaLDAPRecord;
import coop.bancocredicoop.services.ldap.domain.LDAPBaseRecord;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttribute;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttributes;
import coop.bancocredicoop.services.ldap.domain.LDAPRecord;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilter;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class JndiLDAPService implements LDAPService {

   private final Class<? extends LDAPBaseRecord> recordClass;

   public JndiLDAPService()
   {
      this( BancaLDAPRecord.class );
   }

   public JndiLDAPService( Class<? extends LDAPBaseRecord> recordClass )
   {
      this.recordClass = recordClass;
   }

   public List findByFilter( LDAPSearchFilter filter ) throws ServiceException
   {
      DirContext context = open();
      try
      {
         LDAPBaseRecord prototype = recordClass.newInstance();
         SearchControls controls = new SearchControls();
         controls.setSearchScope( SearchControls.SUBTREE_SCOPE );
         controls.setReturningAttributes( prototype.getSearchableAttributes() );
         List<LDAPRecord> records = new ArrayList<LDAPRecord>();
         NamingEnumeration<SearchResult> results = context.search( LDAPSettings.getInstance().getCredicoopBranch(),
               filter.getFilter(), controls );
         while (results.hasMore())
         {
            SearchResult result = results.next();
            LDAPBaseRecord record = recordClass.newInstance();
            BasicAttributes attributes = new BasicAttributes( true );
            for (NamingEnumeration<? extends Attribute> all = result.getAttributes().getAll(); all.hasMore();)
            {
               attributes.put( new LDAPBasicAttribute( all.next() ) );
            }
            record.setAttributes( attributes );
            records.add( record );
         }
         return records;
      }
      catch (NamingException e)
      {
         throw ExceptionFactory.createServiceException( "LDAP search failed: " + filter, e );
      }
      catch (InstantiationException e)
      {
         throw ExceptionFactory.createServiceException( "Cannot create record " + recordClass.getName(), e );
      }
      catch (IllegalAccessException e)
      {
         throw ExceptionFactory.createServiceException( "Cannot create record " + recordClass.getName(), e );
      }
      finally
      {
         close( context );
      }
   }

   public void save( LDAPRecord record ) throws ServiceException
   {
      if (!record.isWritable())
      {
         throw ExceptionFactory.createServiceException( "The LDAP record is not writable" );
      }
      DirContext context = open();
      try
      {
         context.createSubcontext( entryName( record ), record.getAttributes() );
      }
      catch (NamingException e)
      {
         throw ExceptionFactory.createServiceException( "LDAP save failed", e );
      }
      finally
      {
         close( context );
      }
   }

   public void update( LDAPRecord record, LDAPBasicAttributes attributes ) throws ServiceException
   {
      DirContext context = open();
      try
      {
         context.modifyAttributes( entryName( record ), DirContext.REPLACE_ATTRIBUTE, attributes );
      }
      catch (NamingException e)
      {
         throw ExceptionFactory.createServiceException( "LDAP update failed", e );
      }
      finally
      {
         close( context );
      }
   }

   /** The entry of a record is named by its uid under the branch: "uid=..., <branch>". */
   private static String entryName( LDAPRecord record ) throws ServiceException
   {
      LDAPBasicAttribute uid = record.getAttribute( "uid" );
      if (uid == null || uid.getValue().getReal() == null)
      {
         throw ExceptionFactory.createServiceException( "The LDAP record has no uid" );
      }
      return LDAPSettings.getInstance().getRecordID( uid.getValue().getReal().toString() );
   }

   private static DirContext open() throws ServiceException
   {
      try
      {
         return new InitialDirContext( LDAPSettings.getInstance().getEnv() );
      }
      catch (NamingException e)
      {
         throw ExceptionFactory.createServiceException( "Cannot connect to LDAP", e );
      }
   }

   private static void close( DirContext context )
   {
      try
      {
         context.close();
      }
      catch (NamingException e)
      {
         // nothing left to release
      }
   }
}
