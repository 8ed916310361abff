/*
 * Lazily creates one shared instance that holds the ConnectivityManager, then answers each query
 * from the currently active network.
 */
package almedex.adjcommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and on Wi-Fi.
 */
public class NetworkUtils {
	private static NetworkUtils instance;
	private final ConnectivityManager manager;

	private NetworkUtils(Context context) {
		// Uses the application context, so the shared instance keeps no activity alive.
		manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Synchronized so that two first calls still create only one instance; the context passed to
	 * any later call is ignored.
	 */
	public static synchronized NetworkUtils getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkUtils(context);
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifi() {
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Returns true only when the active network is connected and is of type TYPE_WIFI; a
		// mobile connection gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
