/*
 * Draws the cart button on the subject page, with a count badge, and acts as the target of a
 * fly-to-cart animation. prepareFlyTarget measures the widget's screen position once, after
 * layout. playFlyAnimation then fits a curve between a given point and that position and reports
 * completion through the caller's listener.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.AnimationUtil;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;

/**
 * Description: 专题页的购物车控件
 */
public class MarketSubjectCartWidget extends RelativeLayout {

    private Context context;
    private View rootView;
    private AdjTextView cartNumView;
    private Point cartPosition;
    private ImageView cartIcon;

    /**
     * Whether the cart position on screen has been measured.
     */
    private boolean positionReady;


    public MarketSubjectCartWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public MarketSubjectCartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        this.context = context;

        //inflate the layout
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_market_subject_car, this);

        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        cartNumView = (AdjTextView)rootView.findViewById(R.id.tv_cart_good_num);


    }


    public void setVisible(int visible) {
        rootView.setVisibility(visible);
    }

    /**
     * Update dynamic views of the cart.
     */

    public void setBadgeCount(int badgeCount) {

        // Counts from 1 to 99 show as they are, 100 and up show "99+", and counts of 0 or less
        // hide the badge.
        if (badgeCount > 0) {
            if (badgeCount < 100) {

                cartNumView.setVisibility(View.VISIBLE);
                cartNumView.setText(String.valueOf(badgeCount));
            } else {
                cartNumView.setVisibility(View.VISIBLE);
                cartNumView.setText("99+");
            }
        } else {

            cartNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Play the fly animation to the shopping cart.
     */
    public void playFlyAnimation(Point target, final NotifyListener listener) {
        // The anchor is offset by three-quarters of the width and a quarter of the height; a
        // widget of 200 by 100 gives an offset of (150, 25). cartPosition is null until
        // prepareFlyTarget's listener has fired.
        int cartX = cartPosition.x + getWidth() * 3/4;
        int targetX = target.x;
        int cartY = cartPosition.y + getHeight() / 4;
        int targetY = target.y;

        Log.d(MarketSubjectCartWidget.class.getSimpleName(),"ShoppingCart (x,y) = ("+cartX+","+cartY+")");
        Log.d(MarketSubjectCartWidget.class.getSimpleName(),"Point (x,y) = ("+targetX+","+targetY+")");

        // Using dx = targetX - cartX and dy = cartY - targetY, y = a·x² + b·x equals 0 at x = 0
        // and -dy at x = dx, with its turning point at dx. For cart (500, 900) and target (100,
        // 300), a = 600/160000 = 0.00375 and b = 3.
        float a = (float)(cartY - targetY) / ((targetX - cartX) * (targetX - cartX));

        float b = -2f * (cartY - targetY) / (targetX - cartX);
        float c = 0f;

        Log.d(MarketSubjectCartWidget.class.getSimpleName(),"anim parameter (a,b,c) = ("+a+","+b+","+c+")");

        // The motion spans the horizontal distance from the cart anchor to the target.
        AnimationUtil.setMotion(targetX - cartX, a, b, c);

        AnimationUtil.playMotion(new NotifyListener() {

            @Override
            public void onNotify(Object obj1, Object obj2) {

                if(listener != null) {
                    listener.onNotify(obj1,obj2);
                }
            }
        });
    }

    /**
     * Resets the flag so that a fresh position is taken on the next layout in which the widget has
     * a width.
     */
    public void prepareFlyTarget() {

        positionReady = false;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Skipped while the width is still 0. The cast needs an Activity context, and the
                // drawable is placed at the same anchor used by playFlyAnimation.
                if (!positionReady && getWidth() > 0) {
                    cartPosition = CommonUtils.getLocationOnScreen(MarketSubjectCartWidget.this);
                    AnimationUtil.showDrawableViews((Activity)context,
                            getResources().getDrawable(R.drawable.bg_num),
                            cartPosition.x + getWidth() * 3/4,
                            cartPosition.y + getHeight() / 4);
                    positionReady = true;
                }
                // The listener detaches after the position is recorded, so it fires usefully only
                // once per prepareFlyTarget call.
                if (positionReady) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


}
