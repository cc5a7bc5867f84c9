/*
 * Abstract base for service callers that holds an optional proxy configuration, a default protocol
 * and a message service. Subclasses still supply call and getName.
 */
package com.dorberio.cbank.service;

import com.dorberio.cbank.service.message.MessageService;

public abstract class ServiceCallerImpl extends ServiceEnabledImpl implements
		ServiceCaller {

	private ProxyConfiguration proxy;

	/**
	 * Stays "http" until setDefaultProtocol replaces it.
	 */
	private String defaultProtocol = "http";

	private MessageService messageService;

	/**
	 * A proxy counts as enabled only when a configuration is set, so passing null to
	 * setProxyConfiguration turns it off.
	 */
	public boolean isProxyEnabled() {
		return getProxyConfiguration() != null;
	}

	public ProxyConfiguration getProxyConfiguration() {
		return proxy;
	}

	public void setProxyConfiguration(ProxyConfiguration proxy) {
		this.proxy = proxy;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public String getDefaultProtocol() {
		return defaultProtocol;
	}

	public void setDefaultProtocol(String protocol) {
		this.defaultProtocol = protocol;
	}

}
