/*
 * A pull-to-refresh container that can ignore drags which start inside one rectangle, such as a
 * banner swiped sideways. bindTouchArea stores the rectangle and hooks the banner view, so lifting
 * or cancelling a touch there clears touchDownInRect. onInterceptTouchEvent sets that flag on a
 * down inside the rectangle and declines every move until the flag is cleared. Outside the
 * rectangle, a vertical move is intercepted only when the inherited isRefreshScroll check returns
 * true for its delta.
 */
package com.selnora.tuchao.modules.pay.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnora.tuchao.view.PullToRefreshView;

/**
 * 下拉刷新控件，可以将不需要触摸到触发刷新的特定区域传进来，触摸该区域是不触发刷新操作。
 */

public class ContributionPullRefreshView extends PullToRefreshView{
    private boolean touchDownInRect = false;  //手指按下时是否按在banner上
    /**
     * Compared with getX/getY, so it is in this view's local coordinates; while it is null no area
     * is excluded.
     */
    private Rect touchRect;


    public ContributionPullRefreshView(Context context) {
        super(context);
    }

    public ContributionPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定一个响应点击事件的区域（通常是banner中Viewpager手指左右滑动的区域），避免滑动该区域时触发下拉刷新操作
     */
    public void bindTouchArea(Rect touchRect ,View view) {
        this.touchRect = touchRect;
        // The listener returns false, so the bound view still handles its own touches; it only
        // resets the flag when the gesture ends there.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    touchDownInRect = false;
                }
                return false;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses raw screen Y for the move delta, while the rectangle test below uses local
        // coordinates.
        final int y = (int) ev.getRawY();
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断如果手指down到banner  则不拦截事件
                if( touchRect != null &&  ev.getX() < touchRect.right && ev.getX() >= touchRect.left &&
                        ev.getY() >= touchRect.top && ev.getY() < touchRect.bottom){
                    // Left and top edges are inclusive and right and bottom exclusive, so for
                    // Rect(0,0,100,50) a down at (100,10) is outside. lastMotionY is not updated
                    // for a down inside the rectangle.
                    touchDownInRect = true;
                    break;
                }

                lastMotionY = y; // 按下的Y坐标
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDownInRect = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture starts in the rectangle, every move goes to the child until an up
                // or cancel clears the flag.
                if(touchDownInRect){
                    return false;
                }

                // A positive delta means the finger has moved down since the recorded down.
                int deltaY = y - lastMotionY;
                // 如果是向下滚动，由刷新判断决定是否拦截touch事件
                if (deltaY > 0 && headerView != null) {
                	boolean b = isRefreshScroll(deltaY);
                    if (b) {
                        isIntercept = true;
                    }
                }

                // 如果是向上滚动，由刷新判断决定是否拦截touch事件
                if (deltaY < 0 && footerView != null) {
                    boolean b = isRefreshScroll(deltaY);
                    if (b) {
                        isIntercept = true;
                    }
                }
                break;
        }
        // Down, up and cancel events are never intercepted; only qualifying moves return true.
        return isIntercept;
    }

    /**
     * Lets other code set or clear the flag directly, alongside the reset done by the bound view's
     * listener.
     */
    public void setTouchDownInRect(boolean touchDownInRect) {
        this.touchDownInRect = touchDownInRect;
    }
}
