/*
 * Keeps a map row when the string under hashField contains the filter pattern, compared in upper
 * case. A null or empty pattern keeps every row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ShowIfContains implements HashMapPredicate {
    private static Logger logger = Logger.getLogger(ShowIfContains.class);

    private static final int NOT_FOUND = -1;

    @Override
    public boolean predicate(Object rowObj, Object filter, Object hashField) {
        HashMap row = (HashMap) rowObj;
        String pattern = (String) filter;
        String element = (String) row.get((String) hashField);
        return evaluate(element, pattern);
    }

    private boolean evaluate(String element, String pattern) {
        boolean result = false;

        if (pattern == null || pattern.equalsIgnoreCase("")) {
            result = true;
        } else {
            // Upper-casing both sides makes the match case-insensitive. lastIndexOf returns
            // NOT_FOUND only when the pattern occurs nowhere, so any position counts as a match.
            element = element.toUpperCase();
            pattern = pattern.toUpperCase();

            if (element.lastIndexOf(pattern) == NOT_FOUND) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;

    }
}
