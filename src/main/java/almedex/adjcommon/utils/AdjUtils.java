package almedex.adjcommon.utils;

import android.text.TextUtils;

import java.util.Map;

public class AdjUtils {

	/** Puts the pair only when the value is not empty. */
	public static void putSignParam(Map<String, String> params, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}

	/** Compares two amounts to the cent: -1, 0 or 1. */
	public static int calcDistance(float a, float b) {
		long ca = Math.round(a * 100.0);
		long cb = Math.round(b * 100.0);
		return ca < cb ? -1 : (ca == cb ? 0 : 1);
	}
}
