/*
 * Holds a static enabled flag that sync sets from network connectivity, and a static list of
 * MarkerListener objects that addListener fills without duplicates, compared by equals.
 */
package com.selnora.tuchao.helper;

import com.selnora.tuchao.listener.MarkerListener;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {

	private static boolean enabled = true;

	private static List<MarkerListener> listeners = new ArrayList<MarkerListener>();

	public static void sync() {
		boolean locationEnable = CommonUtils.isNetworkConnected();
		setEnabled(locationEnable);
	}

	public static void setEnabled(boolean status) {
		boolean before = enabled;
		enabled = status;
		if (CommonUtils.isLocationEnabled(CommonUtils.getContext())) {

		}
	}

	public static void addListener(MarkerListener markerListener) {
		if (!listeners.contains(markerListener)) {
			listeners.add(markerListener);
		}
	}
}
