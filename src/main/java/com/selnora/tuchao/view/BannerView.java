/*
 * Shows a pager of items inside a frame, with each page's view built on demand by the factory from
 * the matching list entry. The caller sets the factory, the list and the auto flag, then calls
 * start(). start() installs a fresh adapter and, when auto is on, begins a timer that moves one
 * page ahead every three seconds and wraps from the last page to the first. The timer is cancelled
 * when the view leaves its window.
 */
package com.selnora.tuchao.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of items, one view each made by the factory; it turns the page by itself
 * every few seconds when auto is on.
 */
public class BannerView<T> extends FrameLayout {

    public interface BannerViewFactory<T> {
        View createView(T item, int position, ViewGroup parent);
    }

    private static final long AUTO_INTERVAL = 3000;

    private ViewPager viewPager;
    private BannerViewFactory<T> viewFactory;
    private List<T> dataList = new ArrayList<T>();
    private boolean isAuto = true;

    /**
     * Reposts itself after each run, so once started it keeps ticking until start() or detachment
     * removes it, even while there are too few items to turn.
     */
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (dataList.size() > 1) {
                // Wraps round: with 3 items on page 2, (2 + 1) % 3 gives page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % dataList.size());
            }
            postDelayed(this, AUTO_INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(BannerViewFactory<T> factory) {
        this.viewFactory = factory;
    }

    public void setDataList(List<T> list) {
        // A null list becomes an empty one so the adapter's count is 0; call start() afterwards so
        // the pager gets an adapter over the new list.
        this.dataList = list == null ? new ArrayList<T>() : list;
    }

    public void setIsAuto(boolean auto) {
        this.isAuto = auto;
    }

    public void start() {
        // Each call installs a new adapter, and the factory must already be set, since pages are
        // built from it as the pager needs them.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewFactory.createView(dataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing any pending turn first keeps repeated start() calls from running two timers at
        // once.
        removeCallbacks(autoTurn);
        if (isAuto) {
            postDelayed(autoTurn, AUTO_INTERVAL);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so each call registers one more listener.
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }
}
