/*
 * Navigation tile showing an icon, title and subtitle from a BannerInfo. A click listener set on
 * this view is stored rather than registered. The inner ll_single_nav_ball layout takes the real
 * clicks and forwards them to the stored listener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.BannerInfo;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

/**
 * 单个导航球
 */
public class SingleNavBall extends LinearLayout implements View.OnClickListener {

    private AdjImageView icon;
    private AdjTextView titleText;
    private AdjTextView subTitleText;

    private OnClickListener clickListener;

    public SingleNavBall(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleNavBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_single_nav_ball, this);
        view.findViewById(R.id.ll_single_nav_ball).setOnClickListener(this);
        icon = (AdjImageView) view.findViewById(R.id.iv_single_nav_ball);
        titleText = (AdjTextView) view.findViewById(R.id.tv_title);
        subTitleText = (AdjTextView) view.findViewById(R.id.tv_subTitle);
    }

    /**
     * A null info leaves the previous content shown.
     */
    public void setNavBall(BannerInfo info) {
        if (info != null) {
            icon.setImage(info.getImg());
            titleText.setText(info.getTitle());
            subTitleText.setText(info.getSubTitle());
        }
    }

    /**
     * Overrides the View method, so no listener is registered on this view itself; passing null
     * stops forwarding.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The view passed on is the inner layout, not this tile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_single_nav_ball:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
