package com.selnora.tuchao.res;

import com.selnora.tuchao.R;

/**
 * The attribute arrays that the app's custom views read by index; each array's order is the order
 * of its declare-styleable in res/values.
 */
public final class StyleableAttrs {
    public static final int[] HomeActivityList = R.styleable.HomeActivityList;
    public static final int[] PostWidget = R.styleable.PostWidget;
    public static final int[] NoticeList = R.styleable.NoticeList;
    public static final int[] BarSelector = R.styleable.BarSelector;
    public static final int[] NumImagePager = R.styleable.NumImagePager;
    public static final int[] NewConfigCommonItem = R.styleable.NewConfigCommonItem;

    private StyleableAttrs() {
    }
}
