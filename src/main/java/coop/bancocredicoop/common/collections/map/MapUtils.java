package coop.bancocredicoop.common.collections.map;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import coop.bancocredicoop.common.exception.ProgramException;

/**
 * Map helpers.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Indexes the elements by the value of one of their bean properties, keeping their order; a
     * later element with the same key replaces an earlier one.
     */
    public static Map createMap(Collection elements, String keyProperty) {
        Map map = new LinkedHashMap();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            Object element = it.next();
            try {
                // A null key is allowed. A repeated key replaces the value but keeps the position
                // where that key first appeared.
                map.put(org.apache.commons.beanutils.PropertyUtils.getProperty(element, keyProperty), element);
            } catch (Exception e) {
                throw ProgramException.wrap(e);
            }
        }
        return map;
    }
}
