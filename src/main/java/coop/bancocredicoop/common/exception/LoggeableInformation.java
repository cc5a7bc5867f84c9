package coop.bancocredicoop.common.exception;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keyed details that an exception gathers through addInfo, in the order they were added.
 */
public class LoggeableInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps insertion order; adding a key again replaces its value but keeps its first place.
     */
    private final Map informationMap = new LinkedHashMap();

    public void addInformation(String key, Object value) {
        informationMap.put(key, value);
    }

    public Object getInformationByKey(String key) {
        return informationMap.get(key);
    }

    public Map getInformationMap() {
        return informationMap;
    }

    /** Number of entries added (one per failed item when an exception gathers several). */
    public int getCantidadDeExcepciones() {
        // Counts keys, so entries added twice under one key count once.
        return informationMap.size();
    }

    public String toString() {
        return informationMap.toString();
    }
}
