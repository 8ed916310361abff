// Stand-in for the obfuscated logger com.f.b.e_2 (a log facade): messages go to android.util.Log.
package com.f.b;

import android.util.Log;

public class e_2 {
    private static String tag = "app";
    private static boolean enabled = true;

    /** Logs a message, formatted with its arguments when there are any. */
    public static void a(String message, Object... args) {
        if (enabled) {
            Log.d(tag, args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args));
        }
    }

    /** Sets the tag and returns the settings, which the start-up chain adjusts. */
    public static Settings a(String newTag) {
        tag = newTag;
        return new Settings();
    }

    public static class Settings {
        public Settings a(int methodCount) {
            return this;
        }

        public Settings a() {
            return this;
        }

        /** NONE turns the output off, FULL turns it on. */
        public Settings a(d_2 level) {
            enabled = level != d_2.NONE;
            return this;
        }

        public Settings b(int methodOffset) {
            return this;
        }
    }
}
