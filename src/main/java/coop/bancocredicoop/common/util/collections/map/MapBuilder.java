package coop.bancocredicoop.common.util.collections.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a HashMap entry by entry: {@code new MapBuilder().with("id", id).build()}.
 */
public class MapBuilder {

    private final Map map = new HashMap();

    public MapBuilder with(Object key, Object value) {
        // A repeated key keeps the last value.
        map.put(key, value);
        return this;
    }

    public Map build() {
        // Returns the same map each time, not a copy.
        return map;
    }
}
