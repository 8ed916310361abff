/*
 * Shows a countdown as hours, minutes, seconds and tenths of a second in four text views, driven
 * by one CountDownTimer that ticks every 100 ms. setCounDown starts it, cancelCountDown stops it,
 * and the finish listener runs when time reaches zero.
 */
package com.selnora.tuchao.modules.main.fbi.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;

/**
 * 倒计时控件
 */
public class FbiCountDownTextView extends LinearLayout {

	private static final String TAG = FbiCountDownTextView.class.getSimpleName();

	private CountDownTimer timer;

	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private TextView millText;

	private OnFinishListener onFinishListener;

	public FbiCountDownTextView(Context context) {
		super(context);

		initView(context, null);
	}

	public FbiCountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.widget_fbi_count_down, this);

		hourText = (TextView) rootView.findViewById(R.id.tv_hour);
		minuteText = (TextView) rootView.findViewById(R.id.tv_minute);
		secondText = (TextView) rootView.findViewById(R.id.tv_second);
		millText = (TextView) rootView.findViewById(R.id.tv_mill);
	}

	public void setCounDown(long sec) {
		// The argument is in seconds while the timer works in milliseconds. Any running timer is
		// cancelled first so that only one updates the views.
		long ms = sec * 1000;

		if (timer != null) {
			timer.cancel();
		}

		timer = new CountDownTimer(ms, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				setTime(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// onFinish sets the display to zero before the listener runs.
				setTime(0);
				if (onFinishListener != null) {
					onFinishListener.onFinish();
				}
			}

		};
		timer.start();
	}

	private void setTime(long ms) {
		// Splits the milliseconds by successive remainders: 3,723,456 ms gives 1 h, 2 min, 3 s and
		// 4 tenths, shown as 01, 02, 03 and 4. Hours are not capped at 24 and grow past two digits
		// above 99.
		long hour = ms / (3600 * 1000);// 小时
		long minute;// 分钟
		long second;// 秒数
		long mill;// 百毫秒

		minute = (ms - hour * 3600 * 1000) / (60 * 1000);
		second = (ms - hour * 3600 * 1000 - minute * 60 * 1000) / 1000;
		mill = (ms - hour * 3600 * 1000 - minute * 60 * 1000 - second * 1000) / 100;

		hourText.setText(String.format("%02d", hour));
		minuteText.setText(String.format("%02d", minute));
		secondText.setText(String.format("%02d", second));
		millText.setText(String.format("%d", mill));
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
		}

		// CountDownTimer.cancel does not run onFinish, so the finish listener is not called when
		// cancelling.
		timer = null;
	}

	public interface OnFinishListener {

		void onFinish();

	}

}
