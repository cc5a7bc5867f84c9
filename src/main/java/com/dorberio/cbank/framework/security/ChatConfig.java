/*
 * Holds one domain string, stored and returned as set.
 */
package com.dorberio.cbank.framework.security;

public class ChatConfig {

	private String dominio;

	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}
}
