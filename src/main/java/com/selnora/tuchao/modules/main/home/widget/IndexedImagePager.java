/*
 * Wraps a BannerPagerAdapter in a ViewPager and advances it with a Runnable posted on the view's
 * own message queue. setImages and setViews both restart the timer. Each run moves forward one
 * page, wrapping from the last page to the first, and posts itself again as long as there are at
 * least two pages. Detaching from the window removes the pending run, so no turn fires on a
 * detached pager.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.home.adapter.BannerPagerAdapter;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Slideshow pager over BannerPagerAdapter that tells which image was tapped and turns its pages
 * every few seconds until stopAutoScroll.
 */
public class IndexedImagePager extends ViewPager {
    /**
     * Delay in milliseconds before the first page turn and between later turns.
     */
    private static final long SCROLL_INTERVAL = 4000L;
    private BannerPagerAdapter adapter;
    private OnClickListener imageClickListener;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the runnable stops without posting itself again; a later
            // setImages or setViews starts it once more.
            if (adapter.getCount() > 1) {
                // With 3 pages, page 2 goes to (2 + 1) % 3 = 0, back to the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public IndexedImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new BannerPagerAdapter(context);
        setAdapter(adapter);
    }

    public void setImages(List<String> urls) {
        adapter.setImages(urls, R.drawable.bg_default_640x280, false);
        // The stored click listener is passed to the adapter again after the new images are set.
        adapter.setOnItemClickListener(imageClickListener);
        startAutoScroll();
    }

    public void setViews(List<? extends View> views) {
        // The views are copied into a new ArrayList<View>, because the adapter takes List<View>
        // and a List<? extends View> can't be passed to it directly.
        adapter.setViews(new ArrayList<View>(views), false);
        startAutoScroll();
    }

    /**
     * The height follows the screen width, e.g. 0.4 gives a height of 40% of the width.
     */
    public void setImageRate(double imageRate) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // A 1080-pixel-wide screen with a rate of 0.4 gives a size of 1080 × 432; the int cast
        // drops any fraction.
        CommonUtils.setViewSize(this, width, (int) (width * imageRate));
    }

    public void setImageClickListener(OnClickListener listener) {
        imageClickListener = listener;
        adapter.setOnItemClickListener(listener);
    }

    public int getImageIndex(View view) {
        return adapter.indexOfView(view);
    }

    public void startAutoScroll() {
        // Removing the runnable first keeps at most one run pending, so repeated calls restart the
        // delay and don't make the pages turn faster.
        removeCallbacks(scroller);
        postDelayed(scroller, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scroller);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
