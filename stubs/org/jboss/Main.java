// Stand-in for the JBoss AS 5 server (not served): the start. Boots an embedded Apache OpenEJB
// container with every session bean of the build and the persistence unit A0, serves remote calls
// on localhost:1099 (ejbd, where JBoss served JNP), prints each JNDI name it bound and runs until
// stopped. Container settings: container.properties on the classpath; system properties:
// system.properties. Before the container it brings up, on this machine, the other systems the
// program's jobs reach: the GDP facades (GdpStubServer, at gdp.url), the bulk payroll enrolment
// service (at the urlEndpoint of the AltasMasivasServiceConfig service) and the users' directory
// (an in-memory LDAP server as the "ldap" settings name it) and the mail agent (MailAgent); it binds the certificate authority's
// homes (EJBCAEnMemoria) in the container's naming, where the JNP context of EJBCALocator finds
// them (jnp.properties). As JBoss bound each deployed datasource at java:/ and its name, it binds
// each datasource of container.properties there (DBConnection), with JBoss's cached connection
// manager (CachedConnectionManager) closing what each bean call leaves open, and runs on it the SQL file
// sql/<its name>.sql beside this package, where there is one: the tables, views, procedures and
// rows of the bank's other databases. Closing the container it returns stops them all.
package org.jboss;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.Statement;
import java.net.InetAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.openejb.BeanContext;
import org.apache.openejb.BeanType;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

import com.dorberio.cbank.framework.security.LDAPSettings;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldif.LDIFReader;

import coop.bancocredicoop.banca.service.ejb.altasmasivas.impl.AltasMasivasServiceConfig;
import coop.bancocredicoop.gdp.stub.GdpStubServer;
import coop.bancocredicoop.mail.stub.MailAgent;
import coop.bancocredicoop.masivas.services.stub.MasivasBancaServiceStub;
import coop.bancocredicoop.service.load.ServiceProvider;
import se.anatom.ejbca.EJBCAEnMemoria;

public class Main {

    /**
     * The arguments are ignored here, while JBoss's Main reads options such as -c (server
     * configuration) and -b (bind address).
     */
    public static void main(String[] args) throws Exception {
        final EJBContainer container = start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                container.close();
            }
        });
        Thread.currentThread().join();
    }

    /**
     * Brings up the other systems, boots the container on the classes beside this one
     * (target/classes) and prints the names. Closing the container returned stops the other systems.
     */
    public static EJBContainer start() throws Exception {
        for (Map.Entry<Object, Object> property : load("system.properties").entrySet()) {
            if (System.getProperty((String) property.getKey()) == null) {
                System.setProperty((String) property.getKey(), (String) property.getValue());
            }
        }
        for (String folder : System.getProperty("bi.datos.folders", "").split(",")) {
            new File(System.getProperty("bi.datos.dir"), folder).mkdirs();
        }
        Properties props = load("container.properties");
        props.put(EJBContainer.MODULES,
                new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        Host host = new Host();
        try {
            host.directory = startDirectory();
            host.mail = MailAgent.start();
            // the web services get a bus of their own, whose shutdown frees their ports
            Bus previous = BusFactory.getThreadDefaultBus();
            host.bus = BusFactory.newInstance().createBus();
            BusFactory.setThreadDefaultBus(host.bus);
            try {
                for (String address : GdpStubServer.publish()) {
                    System.out.println("GDP at " + address);
                }
                String masivas = ((AltasMasivasServiceConfig) ServiceProvider.getInstance()
                        .lookupService("AltasMasivasServiceConfig")).getUrlEndpoint();
                host.masivas = MasivasBancaServiceStub.publish(masivas);
                System.out.println("Bulk payroll enrolment at " + masivas);
            } finally {
                BusFactory.setThreadDefaultBus(previous);
            }
            host.container = EJBContainer.createEJBContainer(props);
            ContainerSystem system = SystemInstance.get().getComponent(ContainerSystem.class);
            EJBCAEnMemoria.bind((Context) system.getJNDIContext().lookup("openejb/local"));
            bindDataSources(system);
            // the container adds its callers (this class) as managed beans: only the EJBs print
            Set<String> skip = new HashSet<String>(Collections.singleton("."));
            for (BeanContext bean : system.deployments()) {
                if (bean.getComponentType() == BeanType.MANAGED) {
                    skip.add(bean.getEjbName());
                }
            }
            print((Context) system.getJNDIContext().lookup("openejb/local"), "", skip);
            return host;
        } catch (Exception e) {
            host.close();
            throw e;
        }
    }

    /**
     * Binds each datasource, under its name and aliases, in the global naming, where java:/ names
     * resolve outside the beans, and in each bean's naming, where they resolve inside; as JBoss's
     * cached connection manager, each bean call closes the connections it took there and left open.
     */
    private static void bindDataSources(ContainerSystem system) throws Exception {
        CachedConnectionManager manager = new CachedConnectionManager();
        for (BeanContext bean : system.deployments()) {
            bean.addFirstSystemInterceptor(manager);
        }
        NamingEnumeration<Binding> resources = system.getJNDIContext().listBindings("openejb/Resource");
        while (resources.hasMore()) {
            Binding resource = resources.next();
            if (resource.getObject() instanceof DataSource) {
                DataSource tracking = CachedConnectionManager.tracking((DataSource) resource.getObject());
                system.getJNDIContext().bind(resource.getName(), tracking);
                for (BeanContext bean : system.deployments()) {
                    bean.getJndiEnc().bind(resource.getName(), tracking);
                }
                runScript("sql/" + resource.getName() + ".sql", (DataSource) resource.getObject());
            }
        }
    }

    /**
     * Runs the statements of a SQL file, where there is one, each ending with ';' at the end of a
     * line; a procedure (BEGIN ATOMIC) ends with the line "END;".
     */
    private static void runScript(String resource, DataSource dataSource) throws Exception {
        InputStream in = Main.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return;
        }
        LineNumberReader lines = new LineNumberReader(new InputStreamReader(in, "UTF-8"));
        Connection connection = dataSource.getConnection();
        try {
            Statement statement = connection.createStatement();
            StringBuilder sql = new StringBuilder();
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                String text = line.trim();
                if (sql.length() == 0 && (text.isEmpty() || text.startsWith("--"))) {
                    continue;
                }
                sql.append(line).append('\n');
                if (text.endsWith(";") && (sql.indexOf("BEGIN ATOMIC") < 0 || text.equals("END;"))) {
                    try {
                        statement.execute(sql.substring(0, sql.lastIndexOf(";")));
                    } catch (Exception e) {
                        throw new IllegalStateException(resource + " before line " + lines.getLineNumber(), e);
                    }
                    sql.setLength(0);
                }
            }
        } finally {
            connection.close();
            in.close();
        }
    }

    private static Properties load(String resource) throws IOException {
        Properties props = new Properties();
        InputStream in = Main.class.getClassLoader().getResourceAsStream(resource);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /**
     * The users' directory at the "ldap" settings' PROVIDER_URL, holding the entry CredicoopBranch
     * and under it the entries of directory.ldif (beside this class), each dn there relative to it.
     */
    private static InMemoryDirectoryServer startDirectory() throws Exception {
        LDAPSettings settings = LDAPSettings.getInstance();
        URI url = new URI(settings.getPROVIDER_URL());
        DN branch = new DN(settings.getCredicoopBranch());
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(branch);
        config.setSchema(null); // the entries carry the bank's own object classes and attributes
        config.addAdditionalBindCredentials(settings.getPRINCIPAL(), settings.getSECURITY_CREDENTIALS());
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getByName(url.getHost()), url.getPort() < 0 ? 389 : url.getPort(), null));
        final InMemoryDirectoryServer[] server = new InMemoryDirectoryServer[1];
        // what Active Directory (the staff's directory, LoginAdmin) also takes: a bind as the user's
        // principal name (user@domain), and "(attribute:=value)" matched as "(attribute=value)"
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
                String name = request.getRequest().getBindDN();
                if (name.indexOf('@') > 0 && !DN.isValidDN(name)) {
                    SearchResultEntry user = server[0].searchForEntry(branch.toString(), SearchScope.SUB,
                            Filter.createEqualityFilter("userPrincipalName", name));
                    if (user == null) {
                        throw new LDAPException(ResultCode.INVALID_CREDENTIALS, "unknown user " + name);
                    }
                    request.setRequest(new SimpleBindRequest(user.getDN(), request.getRequest().getPassword().getValue()));
                }
            }

            public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
                SearchRequest search = request.getRequest().duplicate();
                search.setFilter(equality(search.getFilter()));
                request.setRequest(search);
            }
        });
        InMemoryDirectoryServer directory = server[0] = new InMemoryDirectoryServer(config);
        Entry entry = new Entry(branch);
        entry.addAttribute("objectClass", "top", "extensibleObject");
        RDN rdn = branch.getRDN();
        for (int i = 0; i < rdn.getAttributeNames().length; i++) {
            entry.addAttribute(rdn.getAttributeNames()[i], rdn.getAttributeValues()[i]);
        }
        directory.add(entry);
        LDIFReader operators = new LDIFReader(Main.class.getResourceAsStream("directory.ldif"));
        try {
            for (Entry operator; (operator = operators.readEntry()) != null;) {
                directory.add(new Entry(new DN(operator.getDN() + "," + branch), operator.getAttributes()));
            }
        } finally {
            operators.close();
        }
        directory.startListening();
        System.out.println("Directory at " + url + "/" + branch);
        return directory;
    }

    private static Filter equality(Filter filter) {
        if (filter.getFilterType() == Filter.FILTER_TYPE_AND) {
            Filter[] components = filter.getComponents().clone();
            for (int i = 0; i < components.length; i++) {
                components[i] = equality(components[i]);
            }
            return Filter.createANDFilter(components);
        }
        return filter.getFilterType() == Filter.FILTER_TYPE_EXTENSIBLE_MATCH && filter.getMatchingRuleID() == null
                ? Filter.createEqualityFilter(filter.getAttributeName(), filter.getAssertionValue()) : filter;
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

    /** The container and the other systems: closing it stops them all. */
    private static class Host extends EJBContainer {

        EJBContainer container;
        Bus bus;
        Endpoint masivas;
        InMemoryDirectoryServer directory;
        MailAgent mail;

        public Context getContext() {
            return container.getContext();
        }

        public void close() {
            try {
                if (container != null) {
                    container.close();
                }
            } finally {
                if (masivas != null) {
                    masivas.stop();
                }
                GdpStubServer.stop();
                if (bus != null) {
                    bus.shutdown(true);
                }
                if (directory != null) {
                    directory.shutDown(true);
                }
                if (mail != null) {
                    try {
                        mail.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        }
    }
}
