package coop.bancocredicoop.services.ldap.filter;

/**
 * An LDAP search filter (RFC 4515 text form).
 */
public class LDAPSearchFilter {

   private final String filter;

   /**
    * Kept as given, with no syntax check. A null filter is kept too.
    */
   public LDAPSearchFilter( String filter )
   {
      this.filter = filter;
   }

   public String getFilter()
   {
      return filter;
   }

   public String toString()
   {
      return filter;
   }
}
