/*
 * Collects request parameters as a string map. Each typed put stores its value as text and returns
 * this for chaining, and getMap returns the map that subclasses rewrite.
 */
package almedex.adjcommon.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import almedex.adjcommon.base.model.MapEntity;
import almedex.adjcommon.base.param.MapProvider;

public class RequestParams implements MapProvider {
	Map<String, String> params = new HashMap<String, String>();

	public RequestParams() {
	}

	/**
	 * Starts from a copy of the given entity's entries; a null entity leaves the map empty.
	 */
	public RequestParams(MapEntity mapProvider) {
		if (params != null) {
			params.clear();
		} else {
			params = new HashMap<String, String>();
		}
		if (mapProvider != null) {
			params.putAll(mapProvider.getMap());
		}
	}

	public RequestParams put(String key, String value) {
		// A null or empty string is stored as an empty string, so the key is still kept.
		if (TextUtils.isEmpty(value)) {
			params.put(key, "");
		} else {
			params.put(key, value);
		}
		return this;
	}

	public RequestParams put(String key, int value) {
		params.put(key, String.valueOf(value));
		return this;
	}

	public RequestParams put(String key, long value) {
		params.put(key, String.valueOf(value));
		return this;
	}

	public RequestParams put(String key, double value) {
		params.put(key, String.valueOf(value));
		return this;
	}

	@Override
	public Map<String, String> getMap() {
		return params;
	}
}
