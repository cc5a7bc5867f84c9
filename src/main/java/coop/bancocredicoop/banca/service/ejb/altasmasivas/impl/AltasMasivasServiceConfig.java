/*
 * Plain mutable bean holding the settings for calling a remote service: endpoint URL, operation
 * namespace, timeout and interface name. It does no validation, so fields left unset stay null.
 */
package coop.bancocredicoop.banca.service.ejb.altasmasivas.impl;

public class AltasMasivasServiceConfig {

	private String urlEndpoint;
	private String operationNamespaceURI;
	/**
	 * No unit is fixed here, and the value stays 0 until setTimeout is called.
	 */
	private int timeout;
	private String serviceInterface;

	public String getUrlEndpoint() {
		return urlEndpoint;
	}
	public void setUrlEndpoint(String urlEndpoint) {
		this.urlEndpoint = urlEndpoint;
	}
	public String getOperationNamespaceURI() {
		return operationNamespaceURI;
	}
	public void setOperationNamespaceURI(String operationNameSpace) {
		this.operationNamespaceURI = operationNameSpace;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public String getServiceInterface() {
		return serviceInterface;
	}
	public void setServiceInterface(String serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

}
