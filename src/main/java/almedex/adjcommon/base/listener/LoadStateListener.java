/*
 * Single-method callback that receives a boolean loaded flag for the load state.
 */
package almedex.adjcommon.base.listener;

public interface LoadStateListener {
	void onLoadState(boolean loaded);
}
