/*
 * Persistible holder of a single remote IP string, with only a getter and a setter and no id
 * field.
 */
package com.dorberio.cbank.services.security;

import coop.bancocredicoop.common.data.Persistible;

public class IPControl implements Persistible {

	private String nonSecureRemoteIP;

	public IPControl() {
		
	}
	
	public String getNonSecureRemoteIP() {
		return this.nonSecureRemoteIP;
	}
	
	public void setNonSecureRemoteIP( String nonSecureRemoteIP ) {
		this.nonSecureRemoteIP = nonSecureRemoteIP;
	}

}
