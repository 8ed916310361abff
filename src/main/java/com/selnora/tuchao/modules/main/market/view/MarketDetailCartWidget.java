/*
 * Draws the cart button on the product detail page. It shows a count badge, can bounce the badge,
 * and can play a fly-to-cart motion. Unlike the other cart widgets, playFlyAnimation here takes
 * only a width and not a measured target. The position recorded by prepareFlyTarget is used only
 * to place the badge drawable.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.utils.AnimationUtil;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;

/**
 * Description: 商品详情页的购物车控件
 */
public class MarketDetailCartWidget extends RelativeLayout {

    private Context context;
    private View rootView;
    private AdjTextView cartNumView;
    private Point cartPosition;
    private ImageView cartIcon;

    /**
     * Whether the cart position on screen has been measured.
     */
    private boolean positionReady;


    public MarketDetailCartWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public MarketDetailCartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        this.context = context;

        //inflate the layout
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_market_detail_shop_cart, this);

        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        cartNumView = (AdjTextView)rootView.findViewById(R.id.tv_cart_good_num);


    }

    public void reset() {

    }

    public void setVisible(int visible) {
        rootView.setVisibility(visible);
    }

    /**
     * Update dynamic views of the cart.
     */

    public void setBadgeCount(int badgeCount) {

        // A count of 1 to 99 is displayed as it is, 100 or more shows "99+", and 0 or below hides
        // the badge.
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
     * Plays the cart_num animation on the badge and then notifies the app that the cart changed,
     * so each call both animates the badge and sends that notification.
     */
    public void playBadgeAnimation() {


        Animation animation = AnimationUtils.loadAnimation(context,R.anim.cart_num);

        cartNumView.startAnimation(animation);

        AppCommand.notifyCartChanged();

    }


    /**
     * Play the fly animation to the shopping cart.
     */
    public void playFlyAnimation(int width, final NotifyListener listener) {

        // The curve y = x²/width - x starts and ends at 0 and dips to -width/4 at the midpoint. A
        // width of 400 gives a = 0.0025 and a low point of -100 at x = 200. A width of 0 makes
        // 1/width infinite.
        AnimationUtil.setMotion(width, 1.0F / width, -1.0F, 0.0F);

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
     * Call this before relying on the badge drawable: it resets the flag and registers a one-shot
     * layout listener.
     */
    public void prepareFlyTarget() {

        positionReady = false;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs only after the widget has a non-zero width, so an unmeasured layout does
                // not record a position of (0, 0). The cast requires the context to be an
                // Activity.
                if (!positionReady && getWidth() > 0) {
                    cartPosition = CommonUtils.getLocationOnScreen(MarketDetailCartWidget.this);
                    AnimationUtil.showDrawableViews((Activity)context,
                            getResources().getDrawable(R.drawable.bg_num),
                            cartPosition.x + getWidth() * 3/4,
                            cartPosition.y + getHeight() / 4);
                    positionReady = true;

                }
                // After the first successful measurement, the listener unregisters itself.
                if (positionReady) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

}
