/*
 * Builds a list of ten year pairs when the class loads, each with the same digits as code and
 * description, and serves that list whole or by code through the base-class search.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.List;

public class YearsWellKnownInstanceHome extends WellKnownInstanceHome {

    /**
     * Read once from Calendar, in the default time zone, when the class loads; the list stays the
     * same until the class is loaded again, even after the year changes.
     */
    private static final int year = Calendar.getInstance().get(Calendar.YEAR);

    private static final List  years          = CollectionFactory.createList();

    static {
        // Newest first: the current year, then each earlier year down to nine years before it; a
        // load in year 2030 yields "2030" through "2021".
        years.add(new KeyValue(Integer.toString(year), Integer.toString(year)));
        years.add(new KeyValue(Integer.toString(year - 1), Integer.toString(year - 1)));
        years.add(new KeyValue(Integer.toString(year - 2), Integer.toString(year - 2)));
        years.add(new KeyValue(Integer.toString(year - 3), Integer.toString(year - 3)));
        years.add(new KeyValue(Integer.toString(year - 4), Integer.toString(year - 4)));
        years.add(new KeyValue(Integer.toString(year - 5), Integer.toString(year - 5)));
        years.add(new KeyValue(Integer.toString(year - 6), Integer.toString(year - 6)));
        years.add(new KeyValue(Integer.toString(year - 7), Integer.toString(year - 7)));
        years.add(new KeyValue(Integer.toString(year - 8), Integer.toString(year - 8)));
        years.add(new KeyValue(Integer.toString(year - 9), Integer.toString(year - 9)));
    }

    public static List findAllYears() {
        return years;
    }

    /**
     * Needs the full four-digit string, so "30" finds nothing.
     */
    public static KeyValue findYearByCode(String code) {
        return findWellKnownInstanceByCode(years, code);
    }

}
