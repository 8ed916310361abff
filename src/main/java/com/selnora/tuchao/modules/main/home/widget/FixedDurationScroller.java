/*
 * A Scroller whose startScroll calls each run for 400 ms, whatever duration the caller asks for.
 * Both overloads pass the fixed value to the parent.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller{
    private int scrollDuration = 400;       // 设置滑动持续时间

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 此处忽略之前的持续时间，使用自己规定的
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Without this override, the four-argument form would use the parent's default duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
