package coop.bancocredicoop.service.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Builds dynamic proxies of service interfaces. Service proxies hand their calls to the
 * InvocationHandler registered under the given name, as the client ProxyFactory of
 * coop.bancocredicoop.services.interfaces.client resolves it.
 */
public final class ProxyFactory {

	private ProxyFactory() {
	}

	public static Object createServiceProxy(Class<?> serviceInterface, String handlerName, boolean cache) {
		// Delegates to the client factory of the same simple name, hence the fully qualified call.
		return coop.bancocredicoop.services.interfaces.client.ProxyFactory.createProxy(serviceInterface, handlerName, cache);
	}

	public static Object createProxyInstance(Class<?> proxyInterface, ClassLoader classLoader, InvocationHandler handler) {
		// The proxy implements only proxyInterface. Every call on it, including equals, hashCode
		// and toString, goes to handler.
		return Proxy.newProxyInstance(classLoader, new Class<?>[] { proxyInterface }, handler);
	}
}
