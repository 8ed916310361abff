/*
 * initViews reads the image list and the start index from the intent. initData then pages through
 * the images, with one AdjImageView per page, and keeps the position label in step with the page
 * shown.
 */
package com.selnora.tuchao.modules;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * Full-screen viewer of the "imagelist" extra, opened at the "index" extra; a tap closes it.
 */
public class PopImageActivity extends BaseActivity {
    private List<String> images;
    private int index;
    private ViewPager pager;
    private TextView indexText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_image;
    }

    @Override
    protected void initViews() {
        images = ActivityLauncher.getStringArrayListExtra(getIntent(), "imagelist");
        // A missing extra becomes an empty list, so getCount returns zero and showIndex(0) shows
        // "1/0".
        if (images == null) {
            images = new ArrayList<>();
        }
        // When no index extra is given, the viewer opens at the first image.
        index = ActivityLauncher.getIntExtra(getIntent(), "index", 0);
        pager = (ViewPager) findViewById(R.id.vp_image);
        indexText = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the image view itself, because instantiateItem returns
                // it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AdjImageView image = new AdjImageView(PopImageActivity.this, null);
                image.setImage(images.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view when the pager drops it, which matches the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is called directly because setCurrentItem does not report selecting the page
        // that is already current, such as index 0.
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // The label is one-based: position 2 of 5 images shows "3/5".
        indexText.setText((position + 1) + "/" + images.size());
    }
}
