/*
 * Terms are appended in call order, and build wraps them: no terms give (objectClass=*), one term
 * is used bare, and two or more are joined under (&...).
 */
package coop.bancocredicoop.services.ldap.filter;

/**
 * Builds a filter that matches the entries having every attribute value given (an AND of equality
 * tests). Values are escaped as RFC 4515 asks.
 */
public class LDAPSearchFilterBuilder {

   private final StringBuilder terms = new StringBuilder();

   private int count;

   private LDAPSearchFilterBuilder()
   {
   }

   public static LDAPSearchFilterBuilder newInstance()
   {
      return new LDAPSearchFilterBuilder();
   }

   public LDAPSearchFilterBuilder withAttribute( String name, String value )
   {
      // Only the value is escaped; the name goes in verbatim. For example, name cn and value a*b
      // append (cn=a, then backslash 2a, then b).
      terms.append( '(' ).append( name ).append( '=' ).append( escape( value ) ).append( ')' );
      count++;
      return this;
   }

   public LDAPSearchFilter build()
   {
      if (count == 0)
      {
         return new LDAPSearchFilter( "(objectClass=*)" );
      }
      // Two terms (uid=x) and (ou=y) produce (&(uid=x)(ou=y)).
      return new LDAPSearchFilter( count == 1 ? terms.toString() : "(&" + terms + ")" );
   }

   private static String escape( String value )
   {
      StringBuilder out = new StringBuilder();
      // String.valueOf turns a null value into the text null rather than throwing.
      for (char c : String.valueOf( value ).toCharArray())
      {
         switch (c)
         {
            // The backslash itself is escaped, so backslashes already in the value cannot form
            // escape sequences.
            case '\\': out.append( "\\5c" ); break;
            case '*': out.append( "\\2a" ); break;
            case '(': out.append( "\\28" ); break;
            case ')': out.append( "\\29" ); break;
            case '\0': out.append( "\\00" ); break;
            default: out.append( c );
         }
      }
      return out.toString();
   }
}
