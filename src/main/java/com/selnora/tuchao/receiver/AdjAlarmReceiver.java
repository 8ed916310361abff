/*
 * Handles the reminder alarm action by parsing the "info" extra as a RemindInfo JSON. It then
 * shows a notification with that reminder's push title and content, passing the push info
 * re-serialised as JSON. Broadcasts with any other action are ignored.
 */
package com.selnora.tuchao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnora.tuchao.helper.NotificationHelper;
import com.selnora.tuchao.storage.entity.RemindInfo;

import ycw.base.util.JsonUtils;

/**
 * 提醒闹钟触发时的广播接收器
 */
public class AdjAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("adj_alarm_action".equals(intent.getAction())) {
			String alarmString = intent.getStringExtra("info");
			RemindInfo remindInfo = JsonUtils.fromJson(alarmString, RemindInfo.class);
            // A missing or unparsable extra yields null, and then nothing is shown.
            if (remindInfo == null) {
                return;
            }
            String json = JsonUtils.toJson(remindInfo.getPushInfo());
            // Nothing is shown when the re-serialised push info is empty.
            if (!TextUtils.isEmpty(json)) {
                NotificationHelper.getInstance(context).showNotification(context, remindInfo.getPushInfo().getTitle(), remindInfo.getPushInfo().getContent(), json);
            }
        }
	}

}
