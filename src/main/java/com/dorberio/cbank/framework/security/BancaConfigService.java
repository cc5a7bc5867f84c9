/*
 * Holds three link settings: an address string, a user string and a pass string. Each is stored
 * and returned exactly as set, and stays null until its setter runs.
 */
package com.dorberio.cbank.framework.security;

public class BancaConfigService {

	private String ipNateoLink;
	private String userLink;
	private String passLink;

	public String getIpNateoLink() {
		return ipNateoLink;
	}

	public void setIpNateoLink(String ipNateoLink) {
		this.ipNateoLink = ipNateoLink;
	}

	public String getUserLink() {
		return userLink;
	}

	public void setUserLink(String userLink) {
		this.userLink = userLink;
	}

	public String getPassLink() {
		return passLink;
	}

	public void setPassLink(String passLink) {
		this.passLink = passLink;
	}

}
