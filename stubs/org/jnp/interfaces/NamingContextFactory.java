// Stand-in for org.jnp.interfaces.NamingContextFactory, the JBoss JNP naming client (not served).
// Hands the lookup on to the OpenEJB container that stands in for JBoss (org.jboss.Main) at the
// provider URL (jnp://host:port or host:port, default localhost:1099): inside that container's
// own JVM its in-VM context (local and remote names, as JNP gave in-VM proxies), elsewhere its
// remote context at ejbd://host:port. A host that jnp.properties (on the class path) names stands
// for the host it is set to, such as this machine.
package org.jnp.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.openejb.OpenEJB;
import org.apache.openejb.client.RemoteInitialContextFactory;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

public class NamingContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<Object, Object>(environment);
        Object url = env.get(Context.PROVIDER_URL);
        // Only the first of a comma-separated list of provider URLs is used, where the JNP client
        // tries the next one when a server cannot be reached.
        String address = url == null ? "localhost:1099" : url.toString().trim().split(",")[0];
        address = address.replaceFirst("^jnp://", "").replaceFirst("/.*$", "");
        if (address.indexOf(':') < 0) {
            address += ":1099";
        }
        String name = address.substring(0, address.indexOf(':'));
        String host = hosts().getProperty(name, name);
        address = host + address.substring(name.length());
        if (inThisJvm(host)) {
            return (Context) SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext()
                    .lookup("openejb/local");
        }
        env.put(Context.INITIAL_CONTEXT_FACTORY, RemoteInitialContextFactory.class.getName());
        env.put(Context.PROVIDER_URL, "ejbd://" + address);
        return new RemoteInitialContextFactory().getInitialContext(env);
    }

    /** The host settings: host name = the host it stands for. */
    private static Properties hosts() throws NamingException {
        Properties hosts = new Properties();
        InputStream in = NamingContextFactory.class.getClassLoader().getResourceAsStream("jnp.properties");
        if (in != null) {
            try {
                try {
                    hosts.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                NamingException error = new NamingException("Cannot read jnp.properties");
                error.setRootCause(e);
                throw error;
            }
        }
        return hosts;
    }

    /** True when the container runs in this JVM and the host names this machine. */
    private static boolean inThisJvm(String host) {
        try {
            if (!OpenEJB.isInitialized()) {
                return false;
            }
            InetAddress address = InetAddress.getByName(host);
            return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (NoClassDefFoundError e) {
            return false; // a client without openejb-core
        } catch (Exception e) {
            return false; // unknown host: not this machine
        }
    }
}
