/*
 * Draws the market's shopping-cart button, which has an icon, a label and a count badge, and acts
 * as the landing point for a fly-to-cart animation. prepareFlyTarget must run first. Its one-shot
 * layout listener records where the widget sits on screen, and playFlyAnimation uses that position
 * to fit a curve from a tapped point to the cart. setBadgeCount and the icon setters change only
 * how the widget looks.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.AnimationUtil;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;

/**
 * Description: 购物车控件
 */
public class MarketCartWidget extends RelativeLayout {

    private Context context;
    private View rootView;
    private AdjTextView cartNumView;
    /**
     * Screen location of the widget. It is null until the layout listener from prepareFlyTarget
     * has fired.
     */
    private Point cartPosition;
    private ImageView cartIcon;
    private TextView cartText;

    /**
     * Whether the cart position on screen has been measured.
     */
    private boolean positionReady;


    public MarketCartWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public MarketCartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        this.context = context;

        //inflate the layout
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_market_shop_cart, this);

        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        cartText = (TextView)findViewById(R.id.tv_cart);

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

        // Counts from 1 to 99 are shown as they are, anything 100 or above shows "99+", and 0 or a
        // negative count hides the badge. For example, 150 displays "99+".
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
        // The anchor is three-quarters across and a quarter down the widget. A width of 120 and a
        // height of 80 give an offset of (90, 20). cartPosition must already be set by
        // prepareFlyTarget.
        int cartX = cartPosition.x + getWidth() * 3/4;
        int targetX = target.x;
        int cartY = cartPosition.y + getHeight() / 4;
        int targetY = target.y;

        Log.d(MarketCartWidget.class.getSimpleName(),"ShoppingCart (x,y) = ("+cartX+","+cartY+")");
        Log.d(MarketCartWidget.class.getSimpleName(),"Point (x,y) = ("+targetX+","+targetY+")");

        // With dx = targetX - cartX and dy = cartY - targetY, the curve y = a·x² + b·x runs from 0
        // at x = 0 to -dy at x = dx, and its vertex is at x = dx. For example, cart (600, 1000)
        // and target (200, 400) give dx = -400, a = 0.00375 and b = 3. When dx is 0, the float
        // divisions give infinite or NaN values.
        float a = (float)(cartY - targetY) / ((targetX - cartX) * (targetX - cartX));

        float b = -2f * (cartY - targetY) / (targetX - cartX);
        float c = 0f;

        Log.d(MarketCartWidget.class.getSimpleName(),"anim parameter (a,b,c) = ("+a+","+b+","+c+")");

        // The horizontal span passed is the distance from the cart anchor to the target.
        AnimationUtil.setMotion(targetX - cartX, a, b, c);

        // Forwards completion to the caller's listener only if one was given.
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
     * Clears the ready flag and waits for a layout pass in which the widget has a width. Only then
     * can its screen position be read.
     */
    public void prepareFlyTarget() {
            positionReady = false;

            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Layout passes that happen before the widget is measured are skipped, so the
                    // listener stays registered until a real size appears.
                    if (!positionReady && getWidth() > 0) {
                        cartPosition = CommonUtils.getLocationOnScreen(MarketCartWidget.this);
                        // The context must be an Activity for this cast. The badge drawable is
                        // placed at the same anchor point that playFlyAnimation later flies to.
                        AnimationUtil.showDrawableViews((Activity)context,
                                getResources().getDrawable(R.drawable.bg_num),
                                cartPosition.x + getWidth() * 3/4,
                                cartPosition.y + getHeight() / 4);
                        positionReady = true;
                    }
                    // Once the position is captured, the listener removes itself, so the
                    // measurement happens once per prepareFlyTarget call.
                    if (positionReady) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

    }

    public void setSelectedIcon(){

        cartIcon.setImageResource(R.drawable.icon_bottom_car_sel);
    }

    /**
     * Swaps in the unselected icon and sets the label to a fixed grey.
     */
    public void setUnselectedIcon() {

        cartIcon.setImageResource(R.drawable.icon_bottom_car_unsel);
        cartText.setTextColor(Color.parseColor("#666666"));
    }




}
