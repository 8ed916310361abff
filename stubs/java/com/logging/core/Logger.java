// Stand-in for the logger com.logging.core.Logger: writes to android.util.Log.
package com.logging.core;

public class Logger {
    public static void log(String message) {
        android.util.Log.d("Logger", String.valueOf(message));
    }
}
