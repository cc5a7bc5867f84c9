package com.dorberio.cbank.service;

/**
 * The HTTP proxy a service caller goes through, with the credentials it asks for.
 */
public class ProxyConfiguration {

	private String host;
	/**
	 * A primitive int, so an unset port reads as 0. The user and password stay null when no
	 * credentials are configured.
	 */
	private int port;
	private String user;
	private String password;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
