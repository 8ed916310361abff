/*
 * Static helpers for starting activities, putting extras on intents and reading them back, plus
 * thin wrappers that hand activity tracking and finishing to AdjApplication. putExtras stores
 * every value as a String or an ArrayList of String, so the getXxxExtra readers parse strings
 * instead of reading native typed extras. A number put through putExtras must be read with
 * getIntExtra or its siblings here, not with Intent.getIntExtra.
 */
package com.selnora.tuchao.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.link.UrlParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 切换activity和添加到activity集合的工具类
 * 
 */
public class ActivityLauncher {
	public static void startActivity(Context from, Class to) {
		from.startActivity(new Intent(from, to));
	}

	public static void startActivityForResult(Activity from, Class to, int code) {
		from.startActivityForResult(new Intent(from, to), code);
	}

	public static void startActivityWithExtras(Context from, Class to, UrlParams urlParams) {
		Intent intent = new Intent(from, to);
		putExtras(intent, urlParams.getMap());
		from.startActivity(intent);
	}

	public static void startActivityForResultWithExtras(Activity from, Class to, UrlParams urlParams, int code) {
		Intent intent = new Intent(from, to);
		putExtras(intent, urlParams.getMap());
		from.startActivityForResult(intent, code);
	}

	public static void startIntent(Context from, Intent intent) {
		from.startActivity(intent);
	}

	/**
	 * Strings are stored as they are. An ArrayList is stored only when it is non-empty and its
	 * first element is a String. Anything else is stored as String.valueOf, so Integer 5 becomes
	 * "5" and a null value becomes "null". An empty list, or a list whose first element is not a
	 * String, adds no extra at all.
	 */
	public static void putExtras(Intent intent, Map<String, Object> hashMap) {
		if (hashMap.size() > 0) {
			for (String key : hashMap.keySet()) {
				Object value = hashMap.get(key);
				if (value instanceof String) {
					intent.putExtra(key, (String) value);
				} else if (value instanceof ArrayList) {
					if (!((ArrayList<String>) value).isEmpty() && ((ArrayList<String>) value).get(0) instanceof String) {
						intent.putStringArrayListExtra(key, (ArrayList<String>) value);
					}
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
		}
	}

	/**
	 * Returns defaultValue whenever the extra is missing or is not a number: parseLong throws on
	 * null or on text like "12a", the exception is printed and the default is kept.
	 */
	public static long getLongExtra(Intent intent, String key, long defaultValue) {
		String value = intent.getStringExtra(key);
		long l = defaultValue;
		try {
			l = Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Unlike getLongExtra, a missing or empty extra is skipped before parsing, so no stack trace
	 * is printed. "7" gives 7 and "x" gives defaultValue.
	 */
	public static int getIntExtra(Intent intent, String key, int defaultValue) {
		String value = intent.getStringExtra(key);
		int i = defaultValue;
		try {
			if (!TextUtils.isEmpty(value)) {
				i = Integer.parseInt(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	public static float getFloatExtra(Intent intent, String key, float defaultValue) {
		String value = intent.getStringExtra(key);
		float l = defaultValue;
		try {
			l = Float.parseFloat(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	public static double getDoubleExtra(Intent intent, String key, double defaultValue) {
		String value = intent.getStringExtra(key);
		double l = defaultValue;
		try {
			l = Double.parseDouble(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	public static String getStringExtra(Intent intent, String key) {
		return intent.getStringExtra(key);
	}

	/**
	 * Boolean.parseBoolean never throws and gives true only for "true" in any letter case, so
	 * "yes" or "1" give false rather than defaultValue. Only a missing or empty extra keeps
	 * defaultValue.
	 */
	public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
		String value = intent.getStringExtra(key);
		boolean l = defaultValue;
		try {
			if (!TextUtils.isEmpty(value)) {
				l = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	public static List<String> getStringArrayListExtra(Intent intent, String key) {
		return intent.getStringArrayListExtra(key);
	}

	public static void addActivity(Activity activity) {
		AdjApplication.addActivity(activity);
	}

	/**
	 * The result comes only from whether AdjApplication still tracks any activity, so it relies on
	 * addActivity and removeActivity being called in step with each activity's lifecycle.
	 */
	public static boolean isForeground() {
		return AdjApplication.hasActivities();
	}

	public static void removeActivity(Activity activity) {
		AdjApplication.removeActivity(activity);
	}

	public static Activity getActivity(Class cls) {
		return AdjApplication.findActivity(cls);
	}

	public static void finishAll() {
		AdjApplication.finishAllActivities();
	}

	public static void finishAllOfClass(Class cls) {
		AdjApplication.finishActivitiesExceptClass(cls);
	}

	public static void killActivity(Activity a) {
		AdjApplication.finishOtherActivities(a);
	}
	
	/**
	 * Starts nothing itself. The url and context go to AdjApplication.appendActivityMessage, which
	 * decides how the url is handled.
	 */
	public static void openUrl(Context context, String url){
		AdjApplication.appendActivityMessage(context, url);
	}

}
