/*
 * Inflates a row with a to-home/to-shop status image and a hot icon, and reports how much width
 * the tags take. setTags picks the status image, shows or hides the hot icon and updates the width
 * that getTagWidth returns.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjImageView;

public class ShopTags extends LinearLayout {

    private AdjImageView statusTag;
    private AdjImageView hotIcon;
    private int baseWidth;
    private int tagWidth;

    public ShopTags(Context context) {
        super(context);
        initView(context, null);
    }

    public ShopTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.shop_tags, this);
        statusTag = (AdjImageView) v.findViewById(R.id.tv_to_home_or_shop);
        hotIcon = (AdjImageView) v.findViewById(R.id.iv_hot);
        // Base tag width in pixels, from the width_shop_tag dimension.
        baseWidth = CommonUtils.getDimensionPx(context, R.dimen.width_shop_tag);
    }

    public void setTags(boolean toHome, boolean hot) {
        statusTag.setImage(toHome ? R.drawable.tag_to_home : R.drawable.tag_to_shop);
        hotIcon.setVisibility(hot ? View.VISIBLE : View.GONE);
        // With the hot icon the width is baseWidth * 7 / 3 in integer math, e.g. 30 px becomes 70
        // and 31 px becomes 72.
        this.tagWidth = hot ? baseWidth * 7 / 3 : baseWidth;
    }

    /**
     * Returns 0 until setTags has been called.
     */
    public int getTagWidth() {
        return tagWidth;
    }
}
