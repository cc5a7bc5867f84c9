// Stand-in for the remote connection to the gruposms collections system (not served): the
// invocation handler behind the name "cobranzas.ServiceProxyInvocationHandler" that
// CobranzasServiceImpl asks ProxyFactory for. Every call of the six service interfaces goes to
// the in-memory replacement CobranzasEnMemoria.
package presentacion.exposicion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CobranzasInvocationHandler implements InvocationHandler {

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object target = method.getDeclaringClass() == Object.class ? this : CobranzasEnMemoria.getInstance();
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
