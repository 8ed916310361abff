/*
 * Converts between objects and JSON through one shared Gson instance; empty or null JSON text
 * gives null instead of being parsed. fromJsonList builds the List element type at run time with
 * ListTypeToken, because Java has no class literal for a generic List<T>.
 */
package ycw.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> String toJson(Object src) {
        return gson.toJson(src);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return (T) gson.fromJson(json, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        ParameterizedType type = new ListTypeToken<T>(clazz);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return (List<T>) gson.fromJson(json, type);
    }

}
