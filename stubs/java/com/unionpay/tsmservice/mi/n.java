// Stand-in for the UnionPay TSM service's obfuscated manager com.unionpay.tsmservice.mi.n: keeps
// the pending callbacks per request type. d(String) hands its input back (no decoder).
package com.unionpay.tsmservice.mi;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class n {
    final int[] r = new int[13];
    private final Map<Integer, Map<String, Object>> pending = new HashMap<>();

    static String d(String data) {
        return data;
    }

    static Map<String, Object> a(n manager, int type) {
        Map<String, Object> callbacks = manager.pending.get(type);
        if (callbacks == null) {
            callbacks = new HashMap<>();
            manager.pending.put(type, callbacks);
        }
        return callbacks;
    }

    static void a(d_2 callback, Bundle result) {
        if (callback != null) {
            callback.a(result);
        }
    }
}
