package com.dorberio.cbank.common.predicate;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This iterator yields only the rows of iter that pred accepts. The first call to hasNext after
 * each next moves the source forward past rejected rows.
 */
public class PredicateIterator implements Iterator {

    Iterator iter;
    HashMapPredicate pred;
    Object nextRow;
    Object filter;
    Object hashField;
    boolean doneNext = false;
    boolean lastHasNext = false;

    public PredicateIterator(Iterator iter, HashMapPredicate pred, Object filter, Object hashField) {
        this.iter = iter;
        this.pred = pred;
        this.filter = filter;
        this.hashField = hashField;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        boolean hasNext;
        // doneNext is set so that next returns nextRow without searching again. Calling hasNext
        // again before next returns the result of the earlier search.
        if (doneNext)
            return lastHasNext;
        doneNext = true;
        while ((hasNext = iter.hasNext()) && !pred.predicate((nextRow = iter.next()), filter, hashField));

        lastHasNext = hasNext;
        return hasNext;
    }

    @Override
    public Object next() {
        // If next is called without hasNext, the search runs here. On exhaustion it throws, as the
        // Iterator contract requires.
        if (!doneNext) {
            boolean has = hasNext();
            if (!has)
                throw new NoSuchElementException();
        }
        doneNext = false;
        return nextRow;
    }
}
