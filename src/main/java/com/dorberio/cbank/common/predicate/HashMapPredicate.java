package com.dorberio.cbank.common.predicate;

/**
 * Predicate for maps and some hashfield name.
 *
 */
public interface HashMapPredicate {
    /**
     * The method returns true to keep rowObj. Here filter is the user value and hashField is the
     * key whose value in the row is tested.
     */
    boolean predicate(Object rowObj, Object filter, Object hashField);
}
