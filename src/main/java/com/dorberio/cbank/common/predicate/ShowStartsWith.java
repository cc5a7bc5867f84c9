/*
 * Accepts a map row when the text under hashField starts with the filter, ignoring case. A null or
 * empty filter accepts every row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.HashMap;

public class ShowStartsWith implements HashMapPredicate {

    @Override
    public boolean predicate(Object rowObj, Object filter, Object hashField) {
        String string = filter == null ? null : filter.toString();
        if (string == null || string.equals(""))
            return true;
        return ((HashMap) rowObj).get(hashField.toString()).toString().toLowerCase().startsWith(filter.toString().toLowerCase());
    }
}
