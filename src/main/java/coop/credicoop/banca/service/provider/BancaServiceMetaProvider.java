/*
 * Holds a single process-wide BancaServiceProvider, built once when the class is initialized as a
 * dynamic proxy whose every interface call goes to a BancaServiceEJBProvider handler. getProvider
 * returns that same shared instance on each call, and the private constructor blocks
 * instantiation.
 */
package coop.credicoop.banca.service.provider;

import coop.credicoop.banca.service.provider.proxy.ejb.BancaServiceEJBProvider;

import java.lang.reflect.Proxy;

/**
 * Expone un BancaServiceProvider implementado con un proxy dinamico
 * que obtiene los servicios via EJB.
 */
public class BancaServiceMetaProvider
{
	private BancaServiceMetaProvider()
	{}
	
	private static BancaServiceProvider proxyProvider = createProxyProvider();
	
	public static BancaServiceProvider getProvider()
	{
		return proxyProvider;
	}
	
	private static BancaServiceProvider createProxyProvider()
	{
		// The proxy implements only BancaServiceProvider and is defined in this class's class
		// loader.
		return (BancaServiceProvider) Proxy.newProxyInstance(
				BancaServiceMetaProvider.class.getClassLoader(), 
				new Class[]{BancaServiceProvider.class}, 
				new BancaServiceEJBProvider());
	}
	
}
