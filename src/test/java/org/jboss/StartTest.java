package org.jboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.banca.service.ejb.echo.EchoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

/** Boots the start's container and checks the names of every bean and one call through ServiceLocator. */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void everyBeanIsBoundUnderItsNames() throws Exception {
        Context local = context("org.apache.openejb.core.LocalInitialContextFactory", null);
        Context remote = context("org.apache.openejb.client.RemoteInitialContextFactory", "ejbd://localhost:1099");
        // Main's code source must be a classes directory. A jar would be a plain file here, and
        // listFiles in findBeans would then return null.
        File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> beans = new ArrayList<Class<?>>();
        // The scan starts with an empty package prefix, so a file at a/b/C.class becomes the class
        // name a.b.C.
        findBeans(classes, "", beans);
        for (Class<?> bean : beans) {
            RemoteBinding remoteName = bean.getAnnotation(RemoteBinding.class);
            if (remoteName != null) {
                // The binding name doubles as the assertion message, so a failure says which name
                // is wrong. A JNDI lookup of an unbound name throws a NamingException rather than
                // returning null.
                assertNotNull(remoteName.jndiBinding(), local.lookup(remoteName.jndiBinding()));
                assertNotNull(remoteName.jndiBinding(), remote.lookup(remoteName.jndiBinding()));
            }
            // Local names are checked only in the in-process context, not through the remote
            // client.
            LocalBinding localName = bean.getAnnotation(LocalBinding.class);
            if (localName != null) {
                assertNotNull(localName.jndiBinding(), local.lookup(localName.jndiBinding()));
            }
        }
        // This guards against an empty scan, since with no beans found the loop above would pass
        // without checking anything.
        assertTrue(beans.contains(Class.forName("coop.bancocredicoop.banca.service.ejb.echo.EchoServiceEJB")));
    }

    @Test
    public void echoAnswersThroughServiceLocator() throws Exception {
        EchoService echo = (EchoService) ServiceLocator.getInstance().getEJBInstance(EchoService.class);
        assertEquals("Hello-abc", echo.sayHello("abc"));
    }

    private static Context context(String factory, String url) throws Exception {
        Properties props = new Properties();
        props.put(Context.INITIAL_CONTEXT_FACTORY, factory);
        if (url != null) {
            props.put(Context.PROVIDER_URL, url);
        }
        return new InitialContext(props);
    }

    private static void findBeans(File dir, String pkg, List<Class<?>> beans) throws Exception {
        for (File file : dir.listFiles()) {
            String name = pkg + file.getName();
            if (file.isDirectory()) {
                // The trailing dot joins the folder name into the package prefix of everything
                // below it.
                findBeans(file, name + ".", beans);
            } else if (name.endsWith(".class")) {
                // Passing false loads the class without initializing it, so scanned classes run no
                // static initializers. The 6 is the length of ".class".
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false,
                        StartTest.class.getClassLoader());
                if (type.isAnnotationPresent(Stateless.class)) {
                    beans.add(type);
                }
            }
        }
    }
}
