package coop.bancocredicoop.common.util.application.repository;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Stores domain objects in the persistence unit A0 from code that holds no EntityManager. The
 * object is persisted in the caller's JTA transaction.
 */
public final class Repository {

    private static final String PERSISTENCE_UNIT = "A0";

    private static EntityManagerFactory factory;

    private Repository() {
    }

    public static void store(Object entity) {
        EntityManager manager = factory().createEntityManager();
        try {
            // Needs an active JTA transaction; without one JPA throws
            // TransactionRequiredException.
            manager.joinTransaction();
            manager.persist(entity);
            // Sends the insert now, so constraint errors reach the caller before close.
            manager.flush();
        } finally {
            manager.close();
        }
    }

    /**
     * Synchronized, so two first callers cannot each build a factory.
     */
    private static synchronized EntityManagerFactory factory() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT);
        }
        return factory;
    }
}
