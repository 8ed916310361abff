/*
 * A button that shows the result of one door-opening request and then resets itself.
 * showOpenResult sets the result text, a colour and a transparent background, then schedules a
 * reset 1500 ms later that restores the default label, text colour and background drawable. The
 * context kept from construction must be an Activity, because the reset posts its view changes
 * through runOnUiThread.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.selnora.tuchao.R;

import java.util.Timer;
import java.util.TimerTask;

public class OpenDoorButton extends AppCompatButton {
    private Context context;
    public OpenDoorButton(Context context) {
        super(context);
        this.context = context;
    }

    public OpenDoorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OpenDoorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void showOpenResult(boolean isSuccess) {
        setText(isSuccess? "开门成功" : "开门失败");
        setTextColor(isSuccess ? context.getResources().getColor(R.color.open_door_success)
                :context.getResources().getColor(R.color.open_door_failed));
        setBackgroundColor(context.getResources().getColor(R.color.translate));
        scheduleReset();
    }

    private void scheduleReset() {
        // Each result gets its own Timer, and that Timer's reset task cancels it, which ends its
        // background thread. Two results within 1.5 s each schedule their own reset.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setText("开门");
                        setTextColor(context.getResources().getColor(R.color.label_text));
                        setBackground(context.getResources().getDrawable(R.drawable.bg_btn_door));
                        timer.cancel();
                    }
                });

            }
        }, 1500);
    }

}
