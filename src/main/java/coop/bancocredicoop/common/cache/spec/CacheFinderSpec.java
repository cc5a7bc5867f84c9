package coop.bancocredicoop.common.cache.spec;

/**
 * How to find an object kept in the cache: its key, and how to find the object again when the
 * cached copy is missing or expired.
 */
public interface CacheFinderSpec {

    Object resolveKey();

    ObjectFinder getObjectFinder();

    /** Finds the object to cache. */
    interface ObjectFinder {
        /**
         * Any exception may come out, so callers have to handle Exception.
         */
        Object find() throws Exception;
    }
}
