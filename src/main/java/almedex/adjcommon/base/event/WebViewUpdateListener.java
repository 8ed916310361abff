/*
 * Callback that tells its listener whether the web view was updated.
 */
package almedex.adjcommon.base.event;

public interface WebViewUpdateListener {
	void onWebViewUpdate(boolean updated);
}
