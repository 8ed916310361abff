package com.selnora.tuchao.config;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selnora.tuchao.receiver.UpdateCheckReceiver;

/**
 * Started when the user puts an update off: while it runs, UpdateCheckReceiver hears the minute
 * ticks and checks for the update in the background at its hours.
 */
public class UpdateService extends Service {
    private UpdateCheckReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new UpdateCheckReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
