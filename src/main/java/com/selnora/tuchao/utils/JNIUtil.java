/*
 * Loads the native library "encrypt" when the class is first used and exposes its native methods
 * through named wrappers. Two accessors ignore their key argument and return fixed strings.
 */
package com.selnora.tuchao.utils;

import java.io.UnsupportedEncodingException;

public class JNIUtil {

    static {
        // Runs at class initialization, before any native method can be called; if the library
        // cannot be loaded, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("encrypt");
    }

    public static native String a(String key);

    public static native String a(String key, String value);

    public static native String b(String key, byte[] bytes, String encoding);

    public static String encryptString(String key, String value) {
        return a(key, value);
    }

    public static String encryptUtf8(String key, String value, String encoding) throws UnsupportedEncodingException {
        // The value is always encoded as UTF-8 bytes here; the encoding argument is passed on to b
        // unchanged.
        return b(key, value.getBytes("utf-8"), encoding);
    }

    public static String getAppSecret(String key) {
        return "YOUR_WECHAT_APP_SECRET";
    }

    public static String getAppId(String key) {
        return "YOUR_WECHAT_APP_ID";
    }
}
