/*
 * Pairs a BarSelector tab bar with a ViewPager whose pages are views supplied by the caller, and
 * keeps the two in step in both directions. A tab tap reports to the OnBarSelectListener and then
 * scrolls the pager. A page change in the pager records currentIndex, moves the bar selection, and
 * fires the page-show and header-show listeners. setTabs fills the bar and the adapter, and
 * selectPage then picks the start page without animation.
 */
package com.selnora.tuchao.modules.main.fbi.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.home.widget.BarSelector;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.CustomViewPager;

/**
 * 带导航栏的ViewPager布局
 *
 */
public class ViewPagerTabLayout extends LinearLayout {
	private BarSelector barSelector; // 导航栏
    private CustomViewPager viewPager;
	private PageAdapter pagerAdapter; // pageview adapter

	/**
	 * Index of the page last selected, updated by onPageSelected, updateIndex and selectPage.
	 */
	private int currentIndex; // 当前index

	private OnPageShowListener onPageShowListener;
    private OnBarSelectListener onBarSelectListener;
	private OnHeaderShowListener onHeaderShowListener;

	private Context context;

	public interface OnBarSelectListener {
        void onBarSelect(int position,int currentIndex);
	}

	public ViewPagerTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tab_layout_viewpager, this);

        barSelector = (BarSelector) findViewById(R.id.bar_selector);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new PageAdapter(); // 实例化adapter
        viewPager.setAdapter(pagerAdapter);

        // Runs whenever the selected page changes, whether by swipe or by setCurrentItem, so the
        // bar and the listeners follow either route.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				updateIndex(arg0);
				setOnPageShowIndex(arg0);
				notifyHeaderShow();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

        barSelector.setOnSelectListner(new BarSelector.OnSelectListener() {
			@Override
			public void onSelect(int position) {
                if (onBarSelectListener != null) {
                    // The listener gets the tapped position together with the page shown before
                    // the tap, since currentIndex is updated only once the pager reports the
                    // change.
                    onBarSelectListener.onBarSelect(position, currentIndex);
				}
				// Positions outside the adapter's range are still reported but do not move the
				// pager.
				if (position >= 0 && position < pagerAdapter.getCount()){
                    viewPager.setCurrentItem(position,true);
				}
			}
		});
	}

	private void notifyHeaderShow() {
		if (onHeaderShowListener != null) {
			onHeaderShowListener.onHeaderShow();
		}
	}

	/**
	 * 设置对应的某一页，越界时回到第一页
	 */
	public void selectPage(int pos) {
		int count = pagerAdapter.getCount();
		// With 3 pages, for example, pos 5 or -1 becomes 0.
		pos = (pos >= 0 && pos < count) ? pos : 0;
        viewPager.setCurrentItem(pos,false);
		this.currentIndex = pos;
		barSelector.select(pos);

		// The first page is announced here as well, because when the pager already shows page 0,
		// setCurrentItem does not run onPageSelected.
		if (pos == 0) {
			setOnPageShowIndex(pos);
		}
	}

	/**
	 * 通知某一页已显示
	 *
	 */
	public void setOnPageShowIndex(int pos) {
		if (onPageShowListener != null)
			onPageShowListener.onPageShow(pos);
	}

	/**
	 * 设置新的index，并同步barSelector的选择。
	 */
	public void updateIndex(int pos) {
		this.currentIndex = pos;
		barSelector.select(pos);
	}

	/**
	 * 设置导航栏的tab和对应的子页
	 */
	public void setTabs(List<String> titles, List<String> pics, List<String> selectedPics, List<View> pageViews) {
        barSelector.populate(titles, pics, selectedPics);
        // Old page views are detached before the new list is set; with getItemPosition returning
        // POSITION_NONE, notifyDataSetChanged then makes the pager rebuild every page.
        viewPager.removeAllViews();
		pagerAdapter.setPageViews(pageViews);
		pagerAdapter.notifyDataSetChanged();
	}

    public void setBarSelectorVisibility(boolean visible){
        barSelector.setVisibility(visible ? VISIBLE : GONE);
    }

	public PageAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public class PageAdapter extends PagerAdapter {
		private List<View> pageViews = new ArrayList<View>();

		/**
		 * 设置viewpager的子页
		 */
		public void setPageViews(List<View> views) {
			// The list is held by reference, so later changes by the caller change getCount.
			pageViews = views;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page objects are the views themselves, so a view matches only its own instance.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removal is skipped when the list has shrunk below the old position.
			if (position < pageViews.size()) {
				container.removeView(pageViews.get(position));
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions beyond the list return null and add nothing.
			if (pageViews.size() <= position)
				return null;
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	// 监听器 begin
	public void setOnPageShowListener(OnPageShowListener l) {
		onPageShowListener = l;
	}

    public void setBarSelectClick(OnBarSelectListener l) {
        onBarSelectListener = l;
    }

	public interface OnPageShowListener {
		void onPageShow(int pos);
	}

	public void setOnHeaderShowListener(OnHeaderShowListener l) {
		onHeaderShowListener = l;
	}

	public interface OnHeaderShowListener {
		void onHeaderShow();
	}
}
