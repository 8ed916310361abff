/*
 * Passes touch events to ViewPager but catches the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException it can throw.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Android系统自带viewpager缺陷解决。
 */
public class AdjViewPager extends ViewPager {
    public AdjViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            //忽略系统ViewPager触摸时抛出的异常
        } catch (ArrayIndexOutOfBoundsException ex) {
            //忽略系统ViewPager触摸时抛出的异常
        }
        // Reached only after one of the caught exceptions; false tells the parent the event was
        // not consumed.
        return false;
    }
}
