/*
 * Cycles a list of views in a ViewFlipper, sliding each in and out with the marquee animations
 * every flipInterval milliseconds, and reports item clicks with their position.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.selnora.tuchao.R;

import java.util.List;

/**
 * 滚动内容组件
 */
public class MarqueeView extends ViewFlipper {

    private Context context;
    private boolean customDuration = false;
    /**
     * Time each view stays shown, in milliseconds; it is applied once, during construction.
     */
    private int flipInterval = 3000;
    private int animationDuration = 500;
    private OnItemClickListener itemClickListener;

    /**
     * This is the only constructor, so the view needs a Context and an AttributeSet, as it gets
     * when inflated from XML.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context, attrs, 0);
    }

    private void initAnimations(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        setFlipInterval(flipInterval);
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (customDuration) anim.setDuration(animationDuration);
        setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) anim.setDuration(animationDuration);
        setOutAnimation(anim);
    }

    public void setViews(final List<View> views) {
        // A null or empty list is ignored and leaves the current children flipping; otherwise all
        // children are replaced. Each click handler captures its list index, so position 0 is the
        // first view, and flipping starts after all views are added.
        if (views == null || views.size() == 0)
            return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int index = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index, views.get(index));
                    }
                }
            });
            addView(views.get(i));
        }
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
