/*
 * Shows a two-phase countdown for an activity in an inflated row of hour, minute, second and
 * tenth-of-second views plus a tip line. setCountDown picks the phase. When the wait-to-start
 * timer finishes it reports state 0 and chains into the timer for the end, which reports state 1
 * and switches to the ended text. Each path that starts a timer first cancels the one held in the
 * timer field, so only one timer drives the views.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.TimeUtils;

public class ActivityCountDown extends LinearLayout {

    private final static String TAG = ActivityCountDown.class.getSimpleName();

    private CountDownTimer timer;

    private Context context;

    //时间布局
    private View timeLayout;

    //时
    private TextView hourView;
    //分
    private TextView minuteView;
    //秒
    private TextView secondView;
    //毫秒
    private TextView millView;
    //提示信息
    private TextView tipView;

    private OnStateChangeListener stateListener;

    public ActivityCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ActivityCountDown(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.widget_activity_countdown, this);
        timeLayout = view.findViewById(R.id.ll_time);
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        minuteView = (TextView) view.findViewById(R.id.tv_minute);
        secondView = (TextView) view.findViewById(R.id.tv_second);
        millView = (TextView) view.findViewById(R.id.tv_mill);
        tipView = (TextView) view.findViewById(R.id.tv_countdown_tip);
    }

    /**
     * 设置活动倒时信息
     *
     * @param distanceToStart 距离开始(毫秒)
     * @param distanceToEnd   距离结束(毫秒)
     */
    public void setCountDown(long distanceToStart, long distanceToEnd) {
        if (timer != null) {
            timer.cancel();
        }

        Log.d(TAG, "设置活动倒计时，距离开始：" + distanceToStart + ";距离结束：" + distanceToEnd);
        // A positive start distance wins even when the end distance is not positive. Otherwise a
        // positive end distance starts the end phase at once, and with both zero or less only the
        // ended text shows. Example: (5000, 60000) waits 5 s first, while (0, 60000) skips the
        // wait.
        if (distanceToStart > 0) {
            startCountDown(distanceToStart, distanceToEnd);
        } else if (distanceToEnd > 0) {
            setActivityEndCount(distanceToEnd);
        } else {
            showActivityEnded();
        }

    }

    private void startCountDown(long startDistance, final long toEndDistance) {
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.tip_count_down);

        if (timer != null) {
            timer.cancel();
        }

        //初始化定时器
        timer = new CountDownTimer(startDistance, 100) {
            public void onTick(long millisUntilFinished) {
                updateTime(false, millisUntilFinished);
            }

            public void onFinish() {
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_PREVIOUS_COUNTDOWN);
                }

                setActivityEndCount(toEndDistance);
            }
        };

        //开始倒计时
        timer.start();
    }

    /**
     * 活动开始后开始倒计时
     *
     * @param toEndDistance 距离结束还有
     */
    private void setActivityEndCount(long toEndDistance) {

        // The timer length is the argument minus TimeUtils.getCurrentSeconds() in milliseconds; a
        // result of zero or less shows the ended state and starts no timer.
        toEndDistance = toEndDistance - (TimeUtils.getCurrentSeconds() * 1000);
        if (toEndDistance <= 0) {
            showActivityEnded();
            return;
        }

        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.tip_count_down_to_end);

        if (timer != null) {
            timer.cancel();
        }

        Log.d(TAG, "活动已开始，距离结束还剩：" + toEndDistance);
        timer = new CountDownTimer(toEndDistance, 100) {
            public void onTick(long millisUntilFinished) {

                updateTime(true, millisUntilFinished);
            }

            public void onFinish() {
                //倒计时结束回调接口
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_NEXT_COUNTDOWN);
                }

                showActivityEnded();
            }
        };

        //开始倒计时
        timer.start();
    }

    //显示活动结束状态
    private void showActivityEnded() {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("已结束");

        // Hides the whole time row, leaving only the tip text visible.
        setTimeVisible(false);
    }

    /**
     * Values passed to onStateChanged: 0 when the wait-to-start timer finishes, 1 when the timer
     * for the end finishes.
     */
    private static final int STATE_PREVIOUS_COUNTDOWN = 0;
    private static final int STATE_NEXT_COUNTDOWN = 1;

    //定义状态改变接口
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Splits the remaining milliseconds into hours, minutes, seconds and tenths. Because day is
     * fixed at 0, whole days count as hours, and 100 hours shows as 100 since %02d only pads.
     * Example: 3723456 ms gives 1, 2, 3 and 4, shown as 01, 02, 03 and 4. The started flag only
     * picks the tenths background.
     */
    private void updateTime(boolean started, long distanceToEnd) {
        setTimeVisible(true);

        //天数不单独显示，计入小时
        long day = 0;
        long hour = (distanceToEnd - day * 24 * 3600 * 1000) / (3600 * 1000);
        long minute = (distanceToEnd - day * 24 * 3600 * 1000 - hour * 1000 * 3600) / (60 * 1000);
        long second = (distanceToEnd - day * 24 * 3600 * 1000 - hour * 1000 * 3600 - minute * 1000 * 60) / 1000;
        long mill = (distanceToEnd - day * 24 * 3600 * 1000 - hour * 1000 * 3600 - minute * 1000 * 60 - second * 1000) / 100;

        hourView.setText(String.format("%02d", hour));
        minuteView.setText(String.format("%02d", minute));
        secondView.setText(String.format("%02d", second));

        millView.setText(String.format("%d", mill));
        millView.setBackgroundResource(started ? R.drawable.icon_time_start : R.drawable.icon_time_wait_begin);
    }

    public void setTimeVisible(boolean visible) {
        timeLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 取消活动倒计时
     */
    public void cancelCountDown() {

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }
}
