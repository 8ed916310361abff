/*
 * Declares what a presenter calls on the screen: it selects or relabels each bottom tab with a
 * name and two icon strings, shows a dialog with a click action, and reacts when the community is
 * switched, updated, cleared or loaded.
 */
package almedex.adjcommon.base.view;

import android.view.View;

/**
 * The main screen as its presenter and panels drive it: tabs, community changes and refreshes.
 */
public interface BaseView {
	void onStatusChanged(boolean changed);

	void setHomeTab();

	void updateHomeTab(String tabName, String icon, String iconSelected);

	void setNearTab();

	void updateNearTab(String tabName, String icon, String iconSelected);

	void setCartTab();

	void updateCartTab(String tabName, String icon, String iconSelected);

	/**
	 * Unlike the home, near, cart and mine tabs, the center tab has no update method here.
	 */
	void setCenterTab();

	void setMineTab();

	void updateMineTab(String tabName, String icon, String iconSelected);

	void showGoodDialog(String title, String icon, String preload, View.OnClickListener onClickListener);

	void onCommunitySwitched(long communityId, String communityName);

	void onCommunityUpdated(long communityId, String communityName);

	void onCommunityCleared(boolean isNeedUpdateFragment);

	void onCommunityLoaded(long settled);

	void refreshTabs(boolean refreshUser);

	/**
	 * This overload takes no refreshUser flag, so whether the user is refreshed is left to the
	 * implementation.
	 */
	void refreshTabs();

	void refreshTabFragment(int tabIndex);

	void onLoadFinished(long c);

	void refreshMineFragment();
}
