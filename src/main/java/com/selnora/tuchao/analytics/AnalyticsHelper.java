/*
 * Forwards analytics events to b_2.a through four static overloads. Each one sends nothing, and
 * raises no error, while CacheMode.isZeroModeReady() returns true.
 */
package com.selnora.tuchao.analytics;

import android.content.Context;

import com.umeng.a.b_2;
import com.selnora.tuchao.config.CacheMode;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void reportEvent(Context context, String eventId) {
        if (!CacheMode.isZeroModeReady()) {
            b_2.a(context, eventId);
        }
    }

    public static void reportEventWithValue(Context context, String eventId, String value) {
        if (!CacheMode.isZeroModeReady()) {
            b_2.a(context, eventId, value);
        }
    }

    public static void reportEventWithMap(Context context, String eventId, Map<String, String> kvMap) {
        if (!CacheMode.isZeroModeReady()) {
            b_2.a(context, eventId, kvMap);
        }
    }

    /**
     * Wraps the single key/value pair in a fresh one-entry map so it uses the same map overload as
     * reportEventWithMap. Pairs from separate calls are never merged.
     */
    public static void reportEventWithKeyValue(Context context, String eventId, String key, String value) {
        if (!CacheMode.isZeroModeReady()) {
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put(key, value);
            b_2.a(context, eventId, kvMap);
        }
    }
}
