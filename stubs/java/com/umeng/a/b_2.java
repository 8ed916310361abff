// Stand-in for the analytics service com.umeng.a.b_2: nothing is reported; events are only logged.
package com.umeng.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b_2 {
    public static void a(Context context, String eventId) {
        Log.d("Analytics", "event " + eventId);
    }

    public static void a(Context context, String eventId, String value) {
        Log.d("Analytics", "event " + eventId + " " + value);
    }

    public static void a(Context context, String eventId, Map<String, String> values) {
        Log.d("Analytics", "event " + eventId + " " + values);
    }

    public static void a(boolean enabled) {
    }

    public static void b(boolean debug) {
    }

    /** Page resumed. */
    public static void b(Activity activity) {
    }

    /** Page paused. */
    public static void a(Activity activity) {
    }
}
