/*
 * Holds one pass string, stored and returned as given; null until set.
 */
package com.dorberio.cbank.framework.security;

public class ClaveSimetricaChat {

	private String passChat;

	public String getPassChat() {
		return passChat;
	}

	public void setPassChat(String passChat) {
		this.passChat = passChat;
	}



}
