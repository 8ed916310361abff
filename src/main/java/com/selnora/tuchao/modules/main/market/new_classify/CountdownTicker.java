/*
 * Wraps CountDownTimer with a one-second tick interval and forwards each tick's remaining
 * milliseconds, then the finish, to an optional listener. With no listener set, ticks and the
 * finish are ignored.
 */
package com.selnora.tuchao.modules.main.market.new_classify;

import android.os.CountDownTimer;

public class CountdownTicker extends CountDownTimer {
    private TickListener listener ;
    public CountdownTicker(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onRemaining(millisUntilFinished);
        }
    }


    @Override public void onFinish() {
        if (listener != null) {
            listener.onEnd();
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener{
        void onRemaining(long millisUntilFinished );
        void onEnd();
    }
}
