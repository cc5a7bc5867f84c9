package coop.bancocredicoop.services.ldap;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttributes;
import coop.bancocredicoop.services.ldap.domain.LDAPRecord;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilter;

import java.util.List;

/**
 * Reads and writes the entries of a directory.
 */
public interface LDAPService {

   /** The records matching the filter, of the record class the service is set up with. */
   List findByFilter( LDAPSearchFilter filter ) throws ServiceException;

   /** Adds the record as a new entry. */
   void save( LDAPRecord record ) throws ServiceException;

   /** Replaces the given attributes of the entry of the record. */
   void update( LDAPRecord record, LDAPBasicAttributes attributes ) throws ServiceException;
}
