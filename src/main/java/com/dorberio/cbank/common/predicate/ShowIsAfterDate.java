/*
 * Keeps a map row only when its date under hashField falls strictly after the filter date. A null
 * or empty filter keeps every row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.Date;
import java.util.HashMap;

public class ShowIsAfterDate implements HashMapPredicate {

    @Override
    public boolean predicate(Object rowObj, Object filter, Object hashField) {
        String fecha = filter == null ? null : filter.toString();
        if (fecha == null || fecha.equals("")) {
            return true;
        }
        Date d1 = new Date();
        d1.setTime(Date.parse(fecha));
        Date d2 = new Date();
        String fecha2 = ((HashMap) rowObj).get(hashField.toString()).toString();
        // The stored value has no separators, so slashes go after the second and fourth
        // characters: ABCDEFGH becomes AB/CD/EFGH before Date.parse.
        fecha2 = fecha2.substring(0, 2) + "/" + fecha2.substring(2, 4) + "/" + fecha2.substring(4);
        d2.setTime(Date.parse(fecha2));
        return d2.after(d1);

    }
}
