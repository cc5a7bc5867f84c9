// Stand-in support for the Red Link web-service clients (not served): hands out a port whose calls
// go straight to an in-memory replacement of the Red Link service, while ClientProxy.getClient(port)
// still gives a real CXF client, so the callers' interceptor and conduit setup runs unchanged.
package ar.com.link;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public final class LinkLocalPort {

    private LinkLocalPort() {
    }

    public static <T> T port(Class<T> portType, final Object service, String name) {
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setServiceClass(portType);
        // never dialled: the calls are answered by the in-memory service
        factory.setAddress("http://localhost/redlink/" + name);
        Client client = ClientProxy.getClient(factory.create());
        Object port = Proxy.newProxyInstance(portType.getClassLoader(), new Class[] {portType},
                new ClientProxy(client) {
                    // Unlike CXF's ClientProxy, which sends each call through the client, this
                    // invokes the service directly.
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        return portType.cast(port);
    }
}
