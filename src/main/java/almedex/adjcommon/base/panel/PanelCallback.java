/*
 * Callback that tells a panel whether its tab is now selected.
 */
package almedex.adjcommon.base.panel;

public interface PanelCallback {
	void onTabSelected(boolean selected);
}
