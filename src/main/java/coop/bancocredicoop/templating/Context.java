package coop.bancocredicoop.templating;

import java.util.HashMap;
import java.util.Map;

/**
 * The named values a caller keeps between calls (e.g. the session of a web service client).
 */
public class Context {

    /**
     * A plain HashMap: it is not synchronized, and it accepts null names and null values.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Null means either the name was never set or it was set to null.
     */
    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
