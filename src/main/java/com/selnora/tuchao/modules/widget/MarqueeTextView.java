/*
 * Lets a TextView scroll its text as a marquee without holding focus, by reporting marqueeEnabled
 * as both its focus state and its window focus state.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * android 自动滚动的TextView
 * fix 方式：扩展TextView重写isFocused方法返回是否开启跑马灯，实现滚动时不需要获取焦点。
 */
public class MarqueeTextView extends TextView {
    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does work only on a real change. It switches the ellipsize mode between MARQUEE and END,
     * then replays a window focus change so TextView re-evaluates its marquee; the override below
     * ignores the argument passed there.
     */
    public void setMarqueeEnable(boolean enable) {
        if (this.marqueeEnabled != enable) {
            this.marqueeEnabled = enable;
            if (enable) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }

            onWindowFocusChanged(enable);
        }
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Both focus callbacks substitute marqueeEnabled for the real value, so actual focus
        // changes neither start nor stop scrolling.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }
}
