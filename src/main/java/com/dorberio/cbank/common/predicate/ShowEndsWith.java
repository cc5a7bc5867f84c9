/*
 * Accepts a map row when the text under hashField ends with the filter, ignoring case. A null or
 * empty filter accepts every row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.HashMap;

public class ShowEndsWith implements HashMapPredicate {

    @Override
    public boolean predicate(Object rowObj, Object filter, Object hashField) {
        String string = filter == null ? null : filter.toString();
        if (string == null || string.equals("")) {
            return true;
        }
        return ((HashMap) rowObj).get(hashField.toString()).toString().toLowerCase().endsWith(filter.toString().toLowerCase());
    }
}
