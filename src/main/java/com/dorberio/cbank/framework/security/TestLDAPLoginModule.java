/*
 * Runs a one-off login check: it builds an STDAuthenticationService from fixed credentials, calls
 * authenticate, and logs whether the login succeeded.
 */
package com.dorberio.cbank.framework.security;

import org.apache.log4j.Logger;

public class TestLDAPLoginModule {
	
	private static Logger logger = Logger.getLogger( TestLDAPLoginModule.class );

	public static void main(String[] args) {
		
		String username = "11111111";
		String password = "<password>";
		
		IAuthenticationService auService = new STDAuthenticationService(username,password);
		
		if ( auService.authenticate() )
			logger.info("Login Sucessfull");
		else
			logger.info("Login Unsucessfull");
	}
}
