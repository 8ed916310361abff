// Stand-in for the logger com.debug.log.Logger: writes to android.util.Log.
package com.debug.log;

import android.util.Log;

public class Logger {
    public static void info(String message) {
        Log.i("Logger", String.valueOf(message));
    }

    public static void debug(String message, Object... args) {
        Log.d("Logger", args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }
}
