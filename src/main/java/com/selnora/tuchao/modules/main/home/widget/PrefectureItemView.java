/*
 * A card for one timed sale area. It shows the area's image and, when the banner has a start time,
 * a title, a countdown and an action button. The button's text, background and tag follow the sale
 * phase. Tag 1 means before the start with no reminder, tag 2 means before the start with a
 * reminder, and tag 3 means selling. A single click listener reads the tag to either open the area
 * or set a reminder. The countdown reports phase changes back so the button can change without a
 * rebind, and stopCountDown cancels the running countdown.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.listener.ToggleListener;
import com.selnora.tuchao.modules.widget.ActivityCountDown;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;

public class PrefectureItemView extends LinearLayout {
    private Context context;
    private AdjImageView imageView;
    private HtmlTextView titleView;
    private ActivityCountDown countDown;
    private TextView actionButton;
    private ToggleListener followListener;
    private OnClickListener openPrefectureListener;

    public PrefectureItemView(Context context) {
        super(context);
        initViews(context);
    }

    public PrefectureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_prefecture, this);
        imageView = (AdjImageView) rootView.findViewById(R.id.iv_fbi_theme);
        titleView = (HtmlTextView) rootView.findViewById(R.id.tv_title);
        countDown = (ActivityCountDown) rootView.findViewById(R.id.widget_activity_countdown);
        actionButton = (TextView) rootView.findViewById(R.id.tv_state);
        // Called by the countdown as the phase moves on. State 0 switches the button to the tag-3
        // buy look and state 1 hides it. Any other state leaves the button unchanged.
        countDown.setOnStateChangeListener(new ActivityCountDown.OnStateChangeListener() {
            @Override public void onStateChanged(int currentState) {
                // 0: 开卖中, 1: 隐藏按钮
                if (currentState == 0) {
                    actionButton.setTag(3);
                    actionButton.setText(R.string.buy_now);
                    actionButton.setBackgroundResource(R.drawable.bg_red_round_corner);
                } else if (currentState == 1) {
                    actionButton.setVisibility(GONE);
                }
            }
        });
    }

    public void bind(BannerInfo banner, boolean followSet) {
        if (banner == null) {
            return;
        }
        imageView.setImage(banner.getImg());
        // A begin time of 0 means there is no timed sale. The countdown, title and button are then
        // hidden, and no click listener is set.
        long startTime = banner.getActivityBeginTime();
        if(startTime == 0){
            countDown.setVisibility(GONE);
            titleView.setVisibility(GONE);
            actionButton.setVisibility(GONE);
        }else{
            countDown.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            actionButton.setVisibility(VISIBLE);
            // Seconds left until the start. For example, a start 600 s ahead gives 600. Zero or a
            // negative value means the sale has begun.
            long mStartCountDowntime = startTime - TimeUtils.getCurrentSeconds();
            long mEndCountDownTime = banner.getEndTime();
            updateActionButton(followSet, mStartCountDowntime, mEndCountDownTime);
            // Both values are converted from seconds to milliseconds for the countdown. The end
            // value is the banner's end time as given, not made relative to now.
            countDown.setCountDown(mStartCountDowntime * 1000,mEndCountDownTime * 1000);
            titleView.appendRaw(banner.getTitle()).display();
            actionButton.setOnClickListener(actionClickListener);
        }
    }
    /**
     * Chooses the button look from the phase. Before the start, the reminder flag picks tag 2
     * (reminder set) or tag 1. After the start and before the end, the button gets tag 3. Once the
     * end has passed, the button is hidden and the countdown's time text is turned off.
     */
    private void updateActionButton(boolean followSet, long mStartCountDowntime, long mEndCountDownTime) {
        // Seconds until the end. For example, an end 300 s from now gives 300, which with the
        // start already past selects the selling look.
        long curTime = mEndCountDownTime - TimeUtils.getCurrentSeconds();
        if (mStartCountDowntime > 0) {
            if(followSet){
                actionButton.setTag(2);
                actionButton.setText(R.string.wait_buy);
                actionButton.setBackgroundResource(R.drawable.bg_light_green_round_corner);
            }else{
                actionButton.setTag(1);
                actionButton.setText(R.string.remind_me);
                actionButton.setBackgroundResource(R.drawable.bg_green_round_corner);
            }
            countDown.setVisibility(VISIBLE);
        } else if (curTime > 0){//处于开卖中
            actionButton.setTag(3);
            actionButton.setText(R.string.buy_now);
            actionButton.setBackgroundResource(R.drawable.bg_red_round_corner);
            countDown.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
            countDown.setTimeVisible(false);
        }
    }



    private View.OnClickListener actionClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            // Relies on the tag having been set by updateActionButton or the countdown callback,
            // because the unboxing cast expects an Integer.
            int tag = (int) v.getTag();
            if(tag == 3){//处于开卖中
                if(openPrefectureListener != null){
                    openPrefectureListener.onClick(v);
                }
            }else if(tag == 1 || tag ==2){
                if(followListener!= null){
                    followListener.onToggle(true);
                    actionButton.setTag(2);
                    actionButton.setText(R.string.wait_buy);
                    actionButton.setBackgroundResource(R.drawable.bg_light_green_round_corner);
                }

            }
        }
    };

    public void setOnFollowClickListener(ToggleListener listener) {
        this.followListener = listener;
    }

    public void setOnOpenPrefectureClickListener(OnClickListener listener) {
        this.openPrefectureListener = listener;
    }

    public void stopCountDown() {
        if (countDown != null) {
            countDown.cancelCountDown();
        }
    }
}
