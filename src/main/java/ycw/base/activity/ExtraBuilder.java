/*
 * Collects non-null extras in a map; null values are dropped, and build returns that same map, not
 * a copy.
 */
package ycw.base.activity;

import java.util.HashMap;
import java.util.Map;

public class ExtraBuilder {
    Map<String, Object> params = new HashMap<>();

    public ExtraBuilder put(final String key, final Object val) {
        if (val != null) {
            params.put(key, val);
        }
        return this;
    }

    public Map<String, Object> build() {
        return params;
    }
}
