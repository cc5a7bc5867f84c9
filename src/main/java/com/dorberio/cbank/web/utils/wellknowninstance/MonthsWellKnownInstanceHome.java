/*
 * Holds the twelve months as code/description pairs with two-digit codes, finds one by code
 * through the base-class search, and works out the last day of a month for a given year. The list
 * is filled once in the static block, and the same list object is handed to every caller.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class MonthsWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List months = CollectionFactory.createList();

    static {

        months.add(new KeyValue("01", "Enero"));
        months.add(new KeyValue("02", "Febrero"));
        months.add(new KeyValue("03", "Marzo"));
        months.add(new KeyValue("04", "Abril"));
        months.add(new KeyValue("05", "Mayo"));
        months.add(new KeyValue("06", "Junio"));
        months.add(new KeyValue("07", "Julio"));
        months.add(new KeyValue("08", "Agosto"));
        months.add(new KeyValue("09", "Septiembre"));
        months.add(new KeyValue("10", "Octubre"));
        months.add(new KeyValue("11", "Noviembre"));
        months.add(new KeyValue("12", "Diciembre"));
    }

    public static List findAllMonths() {
        return months;
    }

    /**
     * The match is exact, so "1" finds nothing; callers must pass the padded code "01".
     */
    public static KeyValue findMonthByCode(String code) {
        return findWellKnownInstanceByCode(months, code);
    }

    /**
     * Both arguments go through Integer.parseInt, so "02" becomes 2 and a non-numeric string
     * throws NumberFormatException; the day count comes back as a string.
     */
    public static String getLastDay(String monthSelected, String yearSelected) {
        int monthSelectedInt = Integer.parseInt(monthSelected);
        int yearSelectedInt = Integer.parseInt(yearSelected);
        
        switch (monthSelectedInt) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return "31";
            case 2:
                // A year divisible by 100 is a leap year only if it is also divisible by 400, and
                // any other year only if it is divisible by 4; 1900 gives "28", while 2000 and
                // 1996 give "29".
                if (((yearSelectedInt % 100 == 0) && (yearSelectedInt % 400 == 0)) || ((yearSelectedInt % 100 != 0) && (yearSelectedInt % 4 == 0))) {
                    return "29";
                }
                return "28";
                
            case 4:
            case 6:
            case 9:
            case 11:
                return "30";
            // Any month outside 1 to 12, such as 0 or 13, ends here.
            default:
                  throw new IllegalArgumentException("El mes debe estar entre 0 y 11");
        }
        
      
    }

}
