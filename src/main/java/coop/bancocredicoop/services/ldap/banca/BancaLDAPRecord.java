/*
 * LDAP record that adds no state to LDAPBaseRecord and only names its searchable attributes.
 */
package coop.bancocredicoop.services.ldap.banca;

import coop.bancocredicoop.services.ldap.domain.LDAPBaseRecord;

public class BancaLDAPRecord extends LDAPBaseRecord{

	public BancaLDAPRecord(){
		
	}
	
	public String[] getSearchableAttributes() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		String[] lst = {
				"uid", 
				"userPassword",
				"lastModificationPassword",
				"lastPasswords",
		};
		return lst;
	}

}
