/*
 * Starts a SyncManager sync on every broadcast received, whatever its action or content.
 */
package com.selnora.tuchao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnora.tuchao.helper.SyncManager;

/**
 * 网络状态变化广播接受者
 */
public class NetStateChangeReceiver   extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //网络状态变化时直接触发同步
        SyncManager.sync();
    }

}
