// Stand-in for the logger com.logging.util.Logger: writes to android.util.Log.
package com.logging.util;

public class Logger {
    public static void log(String message) {
        android.util.Log.d("Logger", String.valueOf(message));
    }
}
