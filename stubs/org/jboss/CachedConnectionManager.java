// Stand-in for JBoss AS 5's cached connection manager (its CachedConnectionManager and the
// CachedConnectionInterceptor of every bean, not served): each bean call is a frame; a connection
// that the call took from a datasource that Main bound and left open is closed when the call ends,
// with JBoss's warning "Closing a connection for you", so that it goes back to its pool (inside a
// JTA transaction: when the transaction completes). Connections taken by an outer call stay open.
package org.jboss;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class CachedConnectionManager {

    private static final Logger LOG = Logger.getLogger(CachedConnectionManager.class);

    /** The connections taken in each bean call running on this thread, the innermost first. */
    private static final ThreadLocal<Deque<List<Connection>>> FRAMES = new ThreadLocal<Deque<List<Connection>>>() {
        protected Deque<List<Connection>> initialValue() {
            return new ArrayDeque<List<Connection>>();
        }
    };

    @AroundInvoke
    public Object frame(InvocationContext call) throws Exception {
        Deque<List<Connection>> frames = FRAMES.get();
        frames.push(new ArrayList<Connection>());
        try {
            return call.proceed();
        } finally {
            for (Connection connection : frames.pop()) {
                try {
                    if (!connection.isClosed()) {
                        // JBoss logs this at INFO with the stack trace of where the connection was
                        // opened; here it is WARN and names only the bean method.
                        LOG.warn("Closing a connection for you. Please close them yourself: " + connection
                                + " left open by " + name(call));
                        connection.close();
                    }
                } catch (SQLException e) {
                    LOG.warn("Could not close a connection left open by " + name(call), e);
                }
            }
        }
    }

    private static String name(InvocationContext call) {
        return call.getMethod().getDeclaringClass().getSimpleName() + "." + call.getMethod().getName();
    }

    /** The given datasource, whose connections are kept for the bean call that takes them. */
    public static DataSource tracking(final DataSource dataSource) {
        return (DataSource) Proxy.newProxyInstance(CachedConnectionManager.class.getClassLoader(),
                new Class<?>[] {DataSource.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result;
                        try {
                            result = method.invoke(dataSource, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (result instanceof Connection && !FRAMES.get().isEmpty()) {
                            FRAMES.get().peek().add((Connection) result);
                        }
                        return result;
                    }
                });
    }
}
