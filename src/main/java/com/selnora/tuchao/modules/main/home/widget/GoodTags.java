/*
 * Row of four tag labels inflated from good_tags into this horizontal LinearLayout; callers show
 * or hide each tag separately by passing a View visibility constant to the matching setter.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;

import ycw.base.ui.AdjTextView;

public class GoodTags extends LinearLayout {
    private AdjTextView limitedView;
    private AdjTextView leftView;
    private AdjTextView toHomeView;
    private AdjTextView toShopView;

    public GoodTags(Context context) {
        super(context);
        initView(context, null);
    }

    public GoodTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as root attaches the layout's views directly to this widget, so
        // view.findViewById searches this widget.
        View view = LayoutInflater.from(context).inflate(R.layout.good_tags, this);

        limitedView = (AdjTextView)view.findViewById(R.id.tv_limited);
        leftView = (AdjTextView)view.findViewById(R.id.tv_left);
        toHomeView = (AdjTextView)view.findViewById(R.id.tv_to_home);
        toShopView = (AdjTextView)view.findViewById(R.id.tv_to_shop);

        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Each setter takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the tag's space in the
     * row.
     */
    public void setLimitedVisibility(int visibility){
        limitedView.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility){
        leftView.setVisibility(visibility);
    }

    public void setToHomeVisibility(int visibility){
        toHomeView.setVisibility(visibility);
    }

    public void setToShopVisibility(int visibility){
        toShopView.setVisibility(visibility);
    }
}
