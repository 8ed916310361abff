/*
 * Single-method callback that receives the new login state as a boolean.
 */
package almedex.adjcommon.base.listener;

public interface LoginListener {
	void onLoginChanged(boolean isLogin);
}
