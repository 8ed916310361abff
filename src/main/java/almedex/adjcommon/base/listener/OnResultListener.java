/*
 * Single-method callback that reports an operation's success or failure as a boolean.
 */
package almedex.adjcommon.base.listener;

public interface OnResultListener {
	void onResult(boolean success);
}
