/*
 * Wraps a single SharedPreferences store behind a lazily created singleton. init must run with a
 * Context and a store name before any get or put, because prefs stays null until then. Reads turn
 * a ClassCastException, which is raised when a key holds another type, into an ErrorCodeException
 * with SHAREDPREFS_FAILED. Each write opens a new editor and commits it on the calling thread.
 */
package ycw.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import ycw.base.error.ErrorCode;
import ycw.base.error.ErrorCodeException;

public final class PrefsManager {
    /**
     * This field is static, so a later init call replaces the store for every caller of the
     * singleton.
     */
    private static SharedPreferences prefs = null;
    private static PrefsManager instance;
    private Context context = null;

    //返回当前的单例
    public synchronized static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    //单例模式中获取实例由getInstance来处理，而不是构造函数
    private PrefsManager() {
    }

    /**
     * Each call rebinds prefs to the named file in private mode; the context argument is not
     * stored in the context field.
     */
    public void init(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The original exception is kept as the cause, so the stack trace of the type mismatch is
     * preserved.
     */
    private ErrorCodeException wrapError(Throwable t) {
        return new ErrorCodeException(ErrorCode.SHAREDPREFS_FAILED, "sharedprefs failed", t);
    }

    // #############
    // ##  boolean
    // #############
    public boolean getBoolean(String key, boolean defValue) throws ErrorCodeException {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            throw wrapError(e);
        }
    }

    // #############
    // ##  int
    // #############
    public int getInt(String key, int defValue) throws ErrorCodeException {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            throw wrapError(e);
        }
    }

    // #############
    // ##  long
    // #############
    public long getLong(String key, long defValue) throws ErrorCodeException {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            throw wrapError(e);
        }
    }

    // #############
    // ##  String
    // #############
    public String getString(String key, String defValue) throws ErrorCodeException {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            throw wrapError(e);
        }
    }

    // #############
    // ##  boolean2
    // #############
    public void putBoolean(String key, boolean value) {
        // commit writes the change to disk before returning, and its boolean result is not passed
        // back to the caller.
        prefs.edit().putBoolean(key, value).commit();
    }

    // #############
    // ##  int2
    // #############
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    // #############
    // ##  long2
    // #############
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    // #############
    // ##  String2
    // #############
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    // #############
    // ##  remove
    // #############
    public void remove(String key) {
        // Follows the same one-editor, one-commit pattern as the put methods.
        prefs.edit().remove(key).commit();
    }

}
