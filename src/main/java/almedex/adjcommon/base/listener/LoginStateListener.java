/*
 * Callback for login-state changes, the same shape as LoginListener but a distinct type.
 */
package almedex.adjcommon.base.listener;

public interface LoginStateListener {
	void onLoginStateChanged(boolean isLogin);
}
