/*
 * Plain bean of four String settings naming an application server, its port, a context and an
 * action path. Setters store values as given without validation, and all four are null until set.
 */
package com.dorberio.cbank.web.utils;

public class SimuladorServiceConf {

	private String bancaWebAppServer;
	/**
	 * The port is kept as text, so any numeric check is left to the code that builds an address
	 * from these values.
	 */
	private String bancaWebAppServerPort;
	private String bancaWebAppContext;
	private String simulacionOperadoresActionPath;
	
	public String getBancaWebAppServer() {
		return bancaWebAppServer;
	}
	public void setBancaWebAppServer(String bancaWebAppServer) {
		this.bancaWebAppServer = bancaWebAppServer;
	}
	public String getBancaWebAppServerPort() {
		return bancaWebAppServerPort;
	}
	public void setBancaWebAppServerPort(String bancaWebAppServerPort) {
		this.bancaWebAppServerPort = bancaWebAppServerPort;
	}
	public String getBancaWebAppContext() {
		return bancaWebAppContext;
	}
	public void setBancaWebAppContext(String bancaWebAppContext) {
		this.bancaWebAppContext = bancaWebAppContext;
	}
	public String getSimulacionOperadoresActionPath() {
		return simulacionOperadoresActionPath;
	}
	public void setSimulacionOperadoresActionPath(
			String simulacionOperadoresActionPath) {
		this.simulacionOperadoresActionPath = simulacionOperadoresActionPath;
	}
	
	
}
