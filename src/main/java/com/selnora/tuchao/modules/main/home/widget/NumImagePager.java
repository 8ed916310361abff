/*
 * Shows a horizontal pager of images with a "current/total" counter and can wrap around.
 * showImages hands the URL list to the inner adapter, which builds one image view per page. In
 * loop mode the adapter puts a copy of the last image before the first and a copy of the first
 * after the last. The page-change listener reads the shared imageCount and isLoop fields to set
 * the counter. When scrolling stops on either copy, it jumps without animation to the matching
 * real page, so swiping seems endless.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * 类说明:带有当前页码显示的图片滚动器
 */
public class NumImagePager extends FrameLayout {
    private Context context;
    private ViewPager viewPager;
    private TextView countView;
    private ImagePagerAdapter adapter;
    private int currentPage;

    private boolean showIndicator = true;
    /**
     * Read from the pagerLoop attribute; it only takes effect when more than one image is shown.
     */
    private boolean isLoop = false;//是否循环
    /**
     * Height-to-screen-width ratio; it starts at 0.85, but the view is only resized when
     * setImageRate is called.
     */
    private double imageRate;
    /**
     * Number of real images from the last showImages call; in loop mode the page indices run from
     * 0 to imageCount + 1.
     */
    int imageCount = 0;//图片数


    public NumImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // The array is obtained with StyleableAttrs.NumImagePager but indexed with R.styleable
        // constants, so both must list the attributes in the same order.
        TypedArray ta = context.obtainStyledAttributes(
                attrs, StyleableAttrs.NumImagePager);
        isLoop = ta.getBoolean(R.styleable.NumImagePager_pagerLoop, false);
        Log.d("debugtest",isLoop+"init");
        showIndicator = ta.getBoolean(R.styleable.NumImagePager_pagerShowIndicator, false);
        imageRate = 0.85;
        ta.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vp_shop_detail, this);
        viewPager = (ViewPager) findViewById(R.id.vp_shop);
        countView = (TextView) findViewById(R.id.tv_count);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d("debugtest","第"+position);
                // The counter text only changes here. In loop mode the page
                // index is also the 1-based number of the real image.
                if (isLoop && imageCount > 1) {
                    if (position == 0) {
                        // Page 0 is the copy of the last image, so it shows as n/n.
                        countView.setText(imageCount + "/" + imageCount);
                    } else if (position <= imageCount) {
                        // With 3 images, pages 1 to 3 hold images 1 to 3 and show 1/3 to 3/3.
                        countView.setText(position + "/" + imageCount);
                    } else {
                        // Only page imageCount + 1, the copy of the first image, reaches here;
                        // e.g. page 4 with 3 images shows 1/3.
                        countView.setText("1/" + imageCount);
                    }
                } else if (imageCount > 1) {
                    // Without looping, pages are 0-based, so page 0 shows 1/n; a single image
                    // leaves the hidden counter untouched.
                    countView.setText((position + 1) + "/" + imageCount);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // 0 is ViewPager's idle scroll state, so the jump to the real page waits until
                    // the swipe has fully settled.
                    case 0:
                        if (isLoop && imageCount > 1) {// 复位到真实位置
                            if (viewPager.getCurrentItem() == 0) {
                                // Resting on the leading copy of the last image, so move to its
                                // real page imageCount (page 3 with 3 images); false skips the
                                // animation.
                                viewPager.setCurrentItem(imageCount, false);
                            } else if (viewPager.getCurrentItem() == imageCount + 1) {
                                // Resting on the trailing copy of the first image, so move to real
                                // page 1.
                                viewPager.setCurrentItem(1, false);
                            }
                            currentPage = viewPager.getCurrentItem();
                        }
                        break;
                }
            }
        });
    }


    /**
     * Uses 0 as the placeholder resource id for every page.
     */
    public void setImages(List<String> images) {
        showImages(images, 0);
    }

    /**
     * Sizes both this view and the pager to the full screen width and a height that CommonUtils
     * derives from the width and the rate. The context is cast to Activity, so this view must be
     * created with an Activity context.
     */
    public void setImageRate(double imageRate) {
        this.imageRate = imageRate;
        int width = CommonUtils
                .getScreenWidth((Activity) context);
        int height = CommonUtils.getWidthPercent((Activity) context, imageRate);
        CommonUtils.setViewSize(this, width, height);
        CommonUtils.setViewSize(viewPager, width, height);
    }

    /**
     * 加载图片
     *
     * @param pics
     */
    public void showImages(List<String> pics, int defResId) {
        if (viewPager == null || adapter == null) {
            return;
        }
        // Detaches the current page views before the adapter replaces its list, so the old views
        // can be reused or dropped.
        viewPager.removeAllViews();
        adapter.populate(pics, defResId,isLoop);
        // imageCount must be updated before the counter is set and before later page callbacks
        // read it.
        imageCount = pics.size();
        if (imageCount > 1 ) {
            countView.setText("1/" + imageCount);
            countView.setVisibility(VISIBLE);
            if(isLoop) {
                // 从真实位置滑动
                viewPager.setCurrentItem(1);
            }
            else {
                viewPager.setCurrentItem(0);
            }
        }
        else {
            // With zero or one image the counter is hidden, and even in loop mode the adapter
            // builds no copies.
            countView.setVisibility(GONE);
        }
    }

    /**
     * Holds prebuilt page views in page order: page i is views.get(i), so the count is n + 2 in
     * loop mode and n otherwise.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();
        private boolean isLooping;

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Rebuilds the page list. A null or empty list returns before clearing, which leaves the
         * previous pages in place. With 3 URLs and looping it builds five views showing images
         * 3,1,2,3,1, tagged 2,0,1,2,0; each tag is the index of the real image.
         */
        public void populate(List<String> pics, int defResId, boolean aLoop) {
            if (pics == null) {
                return;
            }
            int count = pics.size();
            if (count <= 0) {
                return;
            }
            views.clear();
            if (pics.size() > 1 && aLoop) {
                isLooping = true;
                Log.d("debugtest",aLoop+"");
                for (int i = 0; i <= count + 1; i++) {
                    AdjImageView view = createImageView(defResId);
                    if (i == 0) {
                        view.setImage(pics.get(count - 1));
                        view.setTag(count - 1);
                    } else if (i == count + 1) {
                        view.setImage(pics.get(0));
                        view.setTag(0);
                    } else {
                        view.setImage(pics.get(i - 1));
                        view.setTag(i - 1);
                    }
                    views.add(view);
                }
            } else {
                // Without looping, views map one-to-one to URLs and get no tag.
                for (int i = 0; i < count; i++) {
                    AdjImageView view = createImageView(defResId);
                    Log.d("debugBanner",pics.get(i));
                    view.setImage(pics.get(i));
                    views.add(view);
                }
            }
            notifyDataSetChanged();
        }


        /**
         * POSITION_NONE makes the pager treat every existing page as gone after
         * notifyDataSetChanged, so all pages are rebuilt from the new list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Adds the prebuilt view for this position instead of creating one; destroyItem removes
         * the same view, so it can be added again later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Full-width page image with wrap-content height and adjustViewBounds, drawn with FIT_XY;
         * defResId goes to AdjImageView.
         */
        private AdjImageView createImageView(int defResId) {
            AdjImageView imageView = new AdjImageView(context, defResId);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

}
