// Stand-in for the JBoss AS 5 server (not served): the start. Boots an embedded Apache OpenEJB
// container with every session bean of the build and the persistence unit A0, serves remote calls
// on localhost:1099 (ejbd, where JBoss served JNP), prints each JNDI name it bound and runs until
// stopped. Container settings: container.properties on the classpath.
package org.jboss;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.openejb.BeanContext;
import org.apache.openejb.BeanType;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

public class Main {

    public static void main(String[] args) throws Exception {
        final EJBContainer container = start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                container.close();
            }
        });
        Thread.currentThread().join();
    }

    /** Boots the container on the classes beside this one (target/classes) and prints the names. */
    public static EJBContainer start() throws Exception {
        Properties props = new Properties();
        InputStream in = Main.class.getClassLoader().getResourceAsStream("container.properties");
        try {
            props.load(in);
        } finally {
            in.close();
        }
        props.put(EJBContainer.MODULES,
                new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        EJBContainer container = EJBContainer.createEJBContainer(props);
        ContainerSystem system = SystemInstance.get().getComponent(ContainerSystem.class);
        // the container adds its callers (this class) as managed beans: only the EJBs print
        Set<String> skip = new HashSet<String>(Collections.singleton("."));
        for (BeanContext bean : system.deployments()) {
            if (bean.getComponentType() == BeanType.MANAGED) {
                skip.add(bean.getEjbName());
            }
        }
        print((Context) system.getJNDIContext().lookup("openejb/local"), "", skip);
        return container;
    }

    private static void print(Context context, String prefix, Set<String> skip) throws NamingException {
        NamingEnumeration<Binding> bindings = context.listBindings("");
        while (bindings.hasMore()) {
            Binding binding = bindings.next();
            if (skip.contains(binding.getName())) {
                continue;
            }
            if (binding.getObject() instanceof Context) {
                print((Context) binding.getObject(), prefix + binding.getName() + "/", skip);
            } else {
                System.out.println("Bound " + prefix + binding.getName());
            }
        }
    }
}
