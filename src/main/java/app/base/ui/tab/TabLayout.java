/*
 * Hosts a row of tab views above or below their content, and switches content either by tab
 * clicks, which show one frame child at a time, or by a ViewPager that also follows swipes. addTab
 * inserts each tab view into the TabWidget and, when its callback is a View, uses it as that tab's
 * content: in click mode inside the frame at the tab's index, in swipe mode appended to the list
 * the pager adapter reads. Click handlers, selectTab and onPageSelected keep visible content,
 * selected tab, the widget's current tab and the listener in step. clearTabs empties tabs and
 * content together, and the adapter's getItemPosition lets the pager drop pages that left the
 * list.
 */
package app.base.ui.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;

/**
 * 可将tab放在上方或下方、支持点击或左右滑动切换的tab控件
 */
public class TabLayout extends LinearLayout implements OnPageChangeListener {

	/**
	 * Holds the tab views; every switching path addresses tabs by child index here.
	 */
	private TabWidget tabWidget;
	/**
	 * Receives one child per tab added in click mode or without a View callback, the callback view
	 * or a Space, at the tab's index.
	 */
	private FrameLayout contentFrame;
	protected LinearLayout tabRow;
	protected View dividerTop, dividerBottom;
	/**
	 * Null until setOnTabSelectListener is called, in which case notifyTabSelected sends nothing.
	 */
	private TabSelectListener tabSelectListener;
	private ViewPager viewPager;
	private TabContentAdapter pagerAdapter;
	protected List<View> contentViews;// 滑动模式容器
	/**
	 * Checked by addTab, selectTab and setTabOnTop when they run; tabs already added keep the
	 * handling chosen at the time.
	 */
	private boolean scrollChangeMode = false;// 是否开启左右滑动切换tab模式

	public TabLayout(Context context) {
		super(context);
		initViews(context);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 进行tab总试图控件的初始化
	 */
	private void initViews(Context context) {
		// Inflating with this widget as root attaches the views here and returns this widget, so
		// both kinds of lookup below search the same tree.
		View view = LayoutInflater.from(context).inflate(LayoutRes.tab_layout, this);
		tabWidget = (TabWidget) view.findViewById(IdRes.tabs);
		tabRow = (LinearLayout) view.findViewById(IdRes.ll_tab);
		contentFrame = (FrameLayout) view.findViewById(IdRes.content);
		viewPager = (ViewPager) view.findViewById(IdRes.vp_tab);
		dividerBottom = findViewById(IdRes.divider_bottom);
		dividerTop = findViewById(IdRes.divider_top);
		contentViews = new ArrayList<View>();
		pagerAdapter = new TabContentAdapter();
		// The pager starts with an empty list; addTab appends and notifies, clearTabs clears and
		// notifies.
		viewPager.setAdapter(pagerAdapter);
		// Page events come back to this widget; onPageSelected updates the tabs after swipes.
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 设置是否开启左右滑动切换tab模式
	 */
	public void setScollChangeMode(boolean mode) {
		// Call before adding tabs and before setTabOnTop, because both read the flag when they
		// run.
		scrollChangeMode = mode;
	}

	/**
	 * 设置tab选中时底部线条是否显示
	 */
	public void setShowSelectBottomLine(boolean showBottomLine) {
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			View tab = tabWidget.getChildTabViewAt(i);
			// Applies only to TabIconItemView tabs; other tab views are skipped.
			if (tab instanceof TabIconItemView) {
				((TabIconItemView) tab).setShowSelectBottomLine(showBottomLine);
			}
		}
	}

	/**
	 * 隐藏tab分隔线
	 */
	public void hideDividers() {
		tabWidget.setDividerDrawable(null);
	}

	/**
	 * 重新定义tab上下两根线的颜色
	 */
	public void setHorizontalDividerColor(int colorRes) {
		// Resolves colorRes as a resource id for both lines, unlike setDivTopColor, which takes a
		// color value.
		dividerBottom.setBackgroundColor(getResources().getColor(colorRes));
		dividerTop.setBackgroundColor(getResources().getColor(colorRes));
	}

	/**
	 * 重新设置tab的文本大小
	 */
	public void setTabwidgetTextSize(int textSize) {
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			View child = tabWidget.getChildTabViewAt(i);
			// A tab without a TextView under the platform title id is left unchanged.
			TextView textView = (TextView) child.findViewById(android.R.id.title);
			if (textView != null) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
		}
	}

	/**
	 * 获取所有tab的内容控件
	 */
	public List<TabContainer> getAllTabContent() {
		List<TabContainer> result = new ArrayList<TabContainer>();
		for (int i = 0; i < contentFrame.getChildCount(); i++) {
			// The Space placeholder added for a tab without a View callback is no TabContainer.
			if (contentFrame.getChildAt(i) instanceof TabContainer) {
				result.add((TabContainer) contentFrame.getChildAt(i));
			}
		}
		// A fresh list in frame order; swipe-mode pages are not frame children and are not in it.
		return result;
	}

	/**
	 * 设置tab是否显示
	 */
	public void setTabVisibility(int index, int visibility) {
		// Changes only the tab view; its content stays and later tab indices do not shift.
		tabWidget.getChildTabViewAt(index).setVisibility(visibility);
	}

	/**
	 * 默认加在后面
	 */
	public void addTab(View tab, TabCallback callback) {
		// -1 means append, both for addTabView and for contentFrame.addView.
		addTab(-1, tab, callback);
	}

	/**
	 * 指定在某个index中添加tab
	 */
	public void addTab(final int index, final View tab, final TabCallback callback) {
		// Inserting the tab first lets its content go to the same index in the frame below.
		addTabView(tab, index);
		// The callback is also the content view; a null or non-View callback only gets a Space
		// placeholder so frame positions keep matching tab positions.
		if (callback != null && callback instanceof View) {
			final View content = (View) callback;
			if (!scrollChangeMode) {
				// Content is inserted at the same index as the tab, so frame positions follow the
				// tab order.
				contentFrame.addView(content, index);
				tab.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Switching proceeds only when canSwitch() returns false; true turns the
						// click into a no-op.
						if (callback != null && !callback.canSwitch()) {

							if (tab instanceof TabIconItemView) {
								((TabIconItemView) tab).setShowNew(false);
							}
							// Captured before the loop below resets every TabStateLayout, this one
							// included, to not shown.
							boolean isAlreadyShow = false;
							if (content instanceof TabStateLayout) {
								isAlreadyShow = ((TabStateLayout) content).getShown();
							}
							for (int i = 0; i < contentFrame.getChildCount(); i++) {
								View child = contentFrame.getChildAt(i);
								child.setVisibility(View.GONE);
								if (child instanceof TabStateLayout) {
									((TabStateLayout) child).setShown(false);
								}
							}
							content.setVisibility(View.VISIBLE);
							if (content instanceof TabStateLayout) {
								((TabStateLayout) content).setShown(true);
							}

							// A TabStateLayout gets onSwitched only when it had not reported shown
							// before the click and does now, so re-clicking the shown tab does not
							// repeat it; any other content gets it on every accepted click.
							if (!isAlreadyShow && content instanceof TabStateLayout
									&& ((TabStateLayout) content).getShown()) {
								callback.onSwitched();
							} else if (!(content instanceof TabStateLayout)) {
								callback.onSwitched();
							}

							// Tabs are matched to the clicked view by identity, and the listener
							// is notified before the tab is marked selected.
							int tabNum = tabWidget.getTabCount();
							for (int i = 0; i < tabNum; ++i) {
								View tv = tabWidget.getChildTabViewAt(i);
								if (v != tv) {
									tv.setSelected(false);
								} else {
									notifyTabSelected(i);
									tv.setSelected(true);
									tabWidget.setCurrentTab(i);
								}
							}
						}
					}
				});
			} else {
				// The content is appended to the page list whatever index was passed, while the
				// tab went to that index.
				viewPager.setVisibility(View.VISIBLE);
				contentViews.add(content);
				// ViewPager requires notification after the adapter's count changes.
				pagerAdapter.notifyDataSetChanged();
				tab.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!callback.canSwitch()) {

							if (tab instanceof TabIconItemView) {
								((TabIconItemView) tab).setShowNew(false);
							}

							// When the page changes, onPageSelected runs onSwitched and notifies the listener.
							boolean samePage = viewPager.getCurrentItem() == tabWidget.indexOfChild(tab);
							if (samePage) {
								callback.onSwitched();
							}
							int tabNum = tabWidget.getTabCount();
							for (int i = 0; i < tabNum; ++i) {
								View tv = tabWidget.getChildTabViewAt(i);
								if (v != tv) {
									tv.setSelected(false);
								} else {
									// Changing the page also runs onPageSelected, which calls
									// onSwitched and notifies the listener for this position.
									viewPager.setCurrentItem(i, true);
									// Only the unchanged-page case is notified here, since a page
									// change already notifies through onPageSelected.
									if (samePage) {
										notifyTabSelected(i);
									}
									tv.setSelected(true);
									tabWidget.setCurrentTab(i);
								}
							}
						}
					}
				});
			}
		} else {
			contentFrame.addView(new Space(getContext()), index);
		}
	}

	/**
	 * 添加tab视图，index为-1时加在后面
	 */
	private void addTabView(View tab, int index) {
		if (tab.getLayoutParams() == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			lp.setMargins(0, 0, 0, 0);
			tab.setLayoutParams(lp);
		}
		tab.setFocusable(true);
		tab.setClickable(true);
		if (index == -1) {
			tabWidget.addView(tab);
		} else {
			tabWidget.addView(tab, index);
		}
	}

	/**
	 * 清除掉所有的tab及其content
	 */
	public void clearTabs() {
		if (tabWidget != null || tabWidget.getChildCount() > 0) {
			// Removes every tab view; the frame, pager and page list are emptied by the steps
			// below.
			tabWidget.removeAllViews();
		}
		if (contentFrame != null || contentFrame.getChildCount() > 0) {
			contentFrame.removeAllViews();
		}
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		// Clearing the list and then notifying lets getItemPosition return POSITION_NONE for old
		// pages, so the pager destroys them and its count drops to zero.
		if (contentViews != null) {
			contentViews.clear();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 切换tab
	 */
	public void selectTab(int index) {
		// Counts pages in swipe mode and frame children otherwise, which matches the tab count in
		// click mode. An index outside 0..tabNum-1 leaves every tab unselected and, in click mode,
		// every content hidden.
		int tabNum = scrollChangeMode ? contentViews.size() : contentFrame.getChildCount();
		for (int i = 0; i < tabNum; ++i) {
			if (i != index) {
				if (!scrollChangeMode) {
					View child = contentFrame.getChildAt(i);
					child.setVisibility(View.GONE);
					if (child instanceof TabStateLayout) {
						((TabStateLayout) child).setShown(false);
					}
				}
				tabWidget.getChildTabViewAt(i).setSelected(false);
			} else {
				// The listener hears the index before content and tab state change; selectTab does
				// not call onSwitched directly.
				notifyTabSelected(i);
				if (!scrollChangeMode) {
					contentFrame.getChildAt(index).setVisibility(View.VISIBLE);
				} else {
					// Jumps without smooth scroll; a real page change still passes through
					// onPageSelected.
					viewPager.setCurrentItem(index);
				}
				View tv = tabWidget.getChildTabViewAt(index);
				tv.setSelected(true);
				if (!scrollChangeMode && contentFrame.getChildAt(index) instanceof TabStateLayout) {
					((TabStateLayout) contentFrame.getChildAt(index)).setShown(true);
				}
				tabWidget.setCurrentTab(index);
			}
		}
	}

	/**
	 * 是否将tab放到子控件的顶部
	 */
	public void setTabOnTop(boolean onTop) {
		// Both casts require the tab row and the content view to be direct children of a
		// RelativeLayout in the inflated layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabRow.getLayoutParams();
		// Which content view is repositioned depends on the swipe flag, so set the mode before
		// this call.
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) (scrollChangeMode ? viewPager.getLayoutParams() : contentFrame
				.getLayoutParams());
		if (onTop) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Passing 0 as anchor removes the opposite rule, so the position can be switched
			// repeatedly.
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			lp2.addRule(RelativeLayout.BELOW, IdRes.ll_tab);
			lp2.addRule(RelativeLayout.ABOVE, 0);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			lp2.addRule(RelativeLayout.ABOVE, IdRes.ll_tab);
			lp2.addRule(RelativeLayout.BELOW, 0);
		}
		tabRow.setLayoutParams(lp);
		(scrollChangeMode ? viewPager : contentFrame).setLayoutParams(lp2);
		// For either position the bottom divider is shown and the top one hidden.
		dividerBottom.setVisibility(View.VISIBLE);
		dividerTop.setVisibility(View.GONE);
	}

	private void notifyTabSelected(int index) {
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(index);
		}
	}

	public void setOnTabSelectListener(TabSelectListener ll) {
		tabSelectListener = ll;
	}

	public class TabContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the shared list on every call, so it reflects adds and clearTabs immediately.
			return contentViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the content view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is added each time its page is created; a view that still has
			// a parent makes addView throw.
			container.addView(contentViews.get(position));
			return contentViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the key object the pager passes, which is the view itself, so this still
			// works after the list has been cleared.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			int position = contentViews.indexOf(object);
			// Pages still in the list report their current index; removed ones report
			// POSITION_NONE, so after notifyDataSetChanged the pager destroys them instead of
			// keeping them as PagerAdapter does by default.
			return position >= 0 ? position : POSITION_NONE;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// 判断当前滑到的子控件是否实现锁定tab切换，不能切换的话就不变换当前子控件和标签的状态
		if (contentViews.get(position) instanceof TabCallback) {
			if (((TabCallback) contentViews.get(position)).canSwitch()) {
				return;
			} else {
				((TabCallback) contentViews.get(position)).onSwitched();
			}
		}
		notifyTabSelected(position);
		// Clearing every tab, then selecting the page's tab, keeps the tab row in step with
		// swipes; tab index and page index must match.
		for (int i = 0; i < tabWidget.getTabCount(); ++i) {
			tabWidget.getChildTabViewAt(i).setSelected(false);
		}
		tabWidget.getChildTabViewAt(position).setSelected(true);
		tabWidget.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 设置上面分割线的颜色
	 */
	public void setDivTopColor(int topColor) {
		// Takes a color value, not a resource id.
		dividerTop.setBackgroundColor(topColor);
	}
}
