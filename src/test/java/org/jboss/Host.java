package org.jboss;

import java.util.List;
import java.util.Map;

import javax.ejb.embeddable.EJBContainer;
import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.application.repository.Query;

/**
 * The start's container, booted once for all the test classes of a JVM and closed when the JVM ends; the three people of DATA.md
 * registered in its order as soon as it is up (Alta.registrados), so they get the numbers the other systems know them by.
 */
public final class Host {

    /**
     * Shared by every test class in the JVM. Null until the first start.
     */
    private static EJBContainer container;

    private Host() {
    }

    /**
     * Synchronized with the null check so that concurrent callers boot the container only once.
     */
    public static synchronized EJBContainer start() throws Exception {
        if (container == null) {
            container = Main.start();
            // Runs straight after booting and before any test call, so the people are registered
            // in DATA.md's order and get their expected numbers.
            Alta.registrados();
            final EJBContainer started = container;
            // The container is closed at JVM exit rather than after each test class, which keeps
            // one boot for the whole run.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    started.close();
                }
            });
        }
        return container;
    }

    /**
     * Stores a domain object, for data that no job creates, through the program's persisting bean
     * (DataBaseHelperServiceEJB), in a transaction of its own as the bean's callers bring one.
     */
    public static <T> T store(T entity) throws Exception {
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        try {
            ((DataBaseHelperServiceLocal) ServiceLocator.getInstance()
                    .getEJBInstanceByName("DataBaseHelperServiceEJB/local")).store(entity);
        } catch (Exception e) {
            // On failure the transaction is rolled back and the exception rethrown. Commit runs
            // only after store returns.
            transactions.rollback();
            throw e;
        }
        transactions.commit();
        return entity;
    }

    /** Reads a stored domain object back through the same bean. */
    public static <T> T find(Class<T> type, Long id) throws Exception {
        // Class.cast gives null for null, so a missing id returns null. A row of another class
        // throws ClassCastException.
        return type.cast(((DataBaseHelperServiceLocal) ServiceLocator.getInstance()
                .getEJBInstanceByName("DataBaseHelperServiceEJB/local")).retrieveByPK(type, id));
    }

    /** The stored objects of a class whose properties equal the given values. */
    public static List find(Class<?> type, Map<String, ?> properties) throws Exception {
        return ((DataBaseHelperServiceLocal) ServiceLocator.getInstance()
                .getEJBInstanceByName("DataBaseHelperServiceEJB/local")).select(new Query(type, properties));
    }
}
